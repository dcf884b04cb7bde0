package types

/** A translation service the app can offer; TranslatorList holds those on hand. */
interface Translator
