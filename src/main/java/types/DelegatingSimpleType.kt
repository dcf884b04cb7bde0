/*
 * Base for simple types that forward to a wrapped delegate. Nullability changes go through the
 * delegate and put back this type's annotations, while annotation changes wrap this in
 * AttributedType.
 */
package types

public abstract class DelegatingSimpleType(
    protected override val delegate: SimpleType
) : SimpleType() {

    override fun makeNullable(nullable: Boolean): UnwrappedType = withNullability(nullable)
    override fun withAttributesOverride(newAttributes: Annotations): UnwrappedType = withAttributes(newAttributes)

    override fun withNullability(nullable: Boolean): SimpleType {
        // When the nullability is unchanged, this object is returned. Otherwise the result comes
        // from the delegate and is no longer wrapped by this subclass, so a DefinitelyNotNullType
        // becomes the delegate's form.
        return if (nullable == isMarkedNullable) this
        else delegate.withNullability(nullable).withAttributes(annotations)
    }

    /**
     * The check uses identity, so an equal but separate Annotations object still produces a new
     * AttributedType.
     */
    override fun withAttributes(newAttributes: Annotations): SimpleType =
        if (newAttributes !== annotations) AttributedType(this, newAttributes) else this

}
