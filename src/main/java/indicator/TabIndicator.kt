package indicator

/** A tab of a paged screen: the title its page shows. */
class TabIndicator(val title: CharSequence?)
