package app.resource

/** A holder of one kind of shared resource (T: what it hands out), such as GameInfoDispatcher's game info. */
interface ResourceHolder<T>
