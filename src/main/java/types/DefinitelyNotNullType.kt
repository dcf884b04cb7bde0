/*
 * Wraps a simple type, reports it as definitely not null, and wraps any replacement delegate the
 * same way.
 */
package types

/**
 * @param delegate このクラスが委ねるフィールド
 */
class DefinitelyNotNullType(delegate: SimpleType) : DelegatingSimpleType(delegate) {
    override val isDefinitelyNotNull: Boolean
        get() = true

    override fun replaceDelegate(delegate: SimpleType): DefinitelyNotNullType = DefinitelyNotNullType(delegate)

}
