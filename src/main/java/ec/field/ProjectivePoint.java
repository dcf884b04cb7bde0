/*
 * Adds and doubles points of a curve with coefficient a, in Jacobian coordinates whose field
 * values are word arrays handled by FieldOps and Nat. X and Y sit in x and y, Z in zs[0], and
 * a·Z^4 is cached in zs[1]. doubleWith reads that cache to form M = 3X^2 + a·Z^4 and, when asked,
 * builds the next cache from 8Y^4 at the cost of one multiply. addDistinct brings both points to a
 * common Z, detects equal or opposite inputs, and refills the cache through scaleBy.
 * getScaleFactor fills zs[1] lazily, and negate hands the same zs array to the new point, which is
 * sound because a·Z^4 does not depend on Y.
 */
package ec.field;

import arith.Nat;
import ec.Curve;
import ec.ECElement;
import ec.ECPoint;

/**
 * Curve point whose zs[1] caches a * Z^4 next to Z in zs[0].
 */
public class ProjectivePoint extends ECPoint.AbstractPoint
{
    public ProjectivePoint(Curve curve, ECElement b, ECElement c)
    {
        this(curve, b, c, false);
    }

    /**
     * X and Y may both be null together, but exactly one null throws.
     */
    public ProjectivePoint(Curve curve, ECElement b, ECElement c, boolean withCompression)
    {
        super(curve, b, c);

        if ((b == null) != (c == null))
        {
            throw new IllegalArgumentException("Exactly one of the field elements is null");
        }

        this.withCompression = withCompression;
    }

    /**
     * Skips the public constructors' null check; zs[1] may be null here and is then filled by
     * getScaleFactor on first use.
     */
    ProjectivePoint(Curve curve, ECElement b, ECElement c, ECElement[] d, boolean withCompression)
    {
        super(curve, b, c, d);

        this.withCompression = withCompression;
    }

    @Override
    public ECPoint twice()
    {
        if (isInfinity() || y.isZero())
        {
            return this;
        }
        // 2P + P
        return doubleWith(false).addDistinct(this);
    }

    @Override
    public ECPoint twiceKeepingZ()
    {
        if (isInfinity())
        {
            return this;
        }

        Curve curve = getCurve();

        // A point with Y zero doubles to infinity; doubleWith would otherwise produce Z3 = 2Y·Z =
        // 0.
        if (y.isZero())
        {
            return curve.getInfinity();
        }

        // Passing true makes the result carry its a·Z^4 already, so a following doubling needs no
        // squarings to rebuild it.
        return doubleWith(true);
    }

    @Override
    public ECPoint addOrDouble(ECPoint a)
    {
        // This is a reference comparison, so an equal but separate point falls through to the last
        // line.
        if (this == a)
        {
            return twice();
        }
        if (isInfinity())
        {
            return a;
        }
        if (a.isInfinity())
        {
            return twiceKeepingZ();
        }
        if (y.isZero())
        {
            return a;
        }
        return doubleWith(false).addDistinct(a);
    }

    /**
     * Computes a * (b^2)^2.
     *
     * @param b the Z coordinate
     * @param c b^2 if already known, otherwise null
     */
    protected FieldElementImpl scaleBy(FieldElementImpl b, int[] c)
    {
        FieldElementImpl a = (FieldElementImpl) getCurve().getA();
        // When Z is one, a·1^4 = a, so the curve's A element is returned itself and no new element
        // is made.
        if (b.isOne())
        {
            return a;
        }

        FieldElementImpl d = new FieldElementImpl();

        // Without a known Z^2, Z is squared into d's words, which are then squared again into Z^4.
        // For Z = 2 this gives 4, then 16, and the result is 16a.
        if (c == null)
        {
            c = d.words;
            FieldOps.square(b.words, c);
        }
        FieldOps.square(c, d.words);
        FieldOps.multiply(d.words, a.words, d.words);

        return d;
    }

    // computed lazily and cached in zs[1]
    protected FieldElementImpl getScaleFactor()
    {
        ECElement[] d = this.zs;
        FieldElementImpl ret = (FieldElementImpl) d[1];
        // Null means the factor is not yet computed; doubleWith(false) leaves the slot in this
        // state.
        if (ret == null)
        {
            ret = scaleBy((FieldElementImpl) d[0], null);
            d[1] = ret;
        }
        return ret;
    }

    protected ProjectivePoint doubleWith(boolean prectCompressed)
    {
        FieldElementImpl x1 = (FieldElementImpl) x;
        FieldElementImpl y1 = (FieldElementImpl) y;
        FieldElementImpl z1 = (FieldElementImpl) zs[0];
        FieldElementImpl a4 = getScaleFactor();

        // w1 first holds X^2 and is then overwritten with M, which both the X3 and the Y3 steps
        // read.
        int[] w1 = Nat.create();
        FieldOps.square(x1.words, w1);
        // M = 3X^2 + a·Z^4. The carries returned by the additions are summed and folded back by
        // reduce32.
        int[] w2 = Nat.create();
        FieldOps.reduce32(Nat.add(w1, w1, w2) + Nat.addTo(w2, w1) + Nat.addTo(a4.words, w1), w1);

        // B = 2Y is kept for Z3 = 2Y·Z, and R = B·Y = 2Y^2.
        int[] B = Nat.create();
        FieldOps.twice(y1.words, B);

        int[] R = Nat.create();
        FieldOps.multiply(B, y1.words, R);

        // S = 2·R·X = 4XY^2.
        int[] sss = Nat.create();
        FieldOps.multiply(R, x1.words, sss);
        FieldOps.twice(sss, sss);

        // h = 2R^2 = 8Y^4, used both in Y3 and in the next a·Z^4.
        int[] h = Nat.create();
        FieldOps.square(R, h);
        FieldOps.twice(h, h);

        // X3 = M^2 − 2S.
        FieldElementImpl X3 = new FieldElementImpl(R);
        FieldOps.square(w1, X3.words);
        FieldOps.subtract(X3.words, sss, X3.words);
        FieldOps.subtract(X3.words, sss, X3.words);

        // Y3 = M·(S − X3) − 8Y^4.
        FieldElementImpl Y3 = new FieldElementImpl(sss);
        FieldOps.subtract(sss, X3.words, Y3.words);
        FieldOps.multiply(Y3.words, w1, Y3.words);
        FieldOps.subtract(Y3.words, h, Y3.words);

        FieldElementImpl z3 = new FieldElementImpl(B);
        // Z3 = 2Y·Z, and the multiply is skipped when Z is one.
        if (!Nat.isOne(z1.words))
        {
            FieldOps.multiply(z3.words, z1.words, z3.words);
        }
        FieldElementImpl z32 = null;
        // a·Z3^4 = a·16Y^4Z^4 = 2·h·(a·Z^4), so the cache costs one multiply and one doubling
        // instead of the squarings in scaleBy.
        if (prectCompressed)
        {
            z32 = new FieldElementImpl(h);
            FieldOps.multiply(z32.words, a4.words, z32.words);
            FieldOps.twice(z32.words, z32.words);
        }

        return new ProjectivePoint(getCurve(), X3, Y3, new ECElement[]{z3,
                z32}, withCompression);

    }

    @Override
    public ECPoint addDistinct(ECPoint b)
    {
        if (isInfinity())
        {
            return b;
        }
        if (b.isInfinity())
        {
            return this;
        }
        if (this == b)
        {
            return twiceKeepingZ();
        }

        Curve Curve = getCurve();

        FieldElementImpl X1 = (FieldElementImpl) this.x;
        FieldElementImpl Y1 = (FieldElementImpl) this.y;
        FieldElementImpl Z1 = (FieldElementImpl) this.zs[0];

        FieldElementImpl X2 = (FieldElementImpl) b.getRawXCoord();
        FieldElementImpl Y2 = (FieldElementImpl) b.getRawYCoord();
        // The other point's plain Z is read through getScaledZ(0).
        FieldElementImpl Z2 = (FieldElementImpl) b.getScaledZ(0);

        int[] t5 = Nat.createExt();
        int[] t1 = Nat.create();
        int[] t2 = Nat.create();
        int[] t3 = Nat.create();

        boolean Z1IsOne = Z1.isOne();
        int[] x;
        int[] N;
        // U2 = X2·Z1^2 and S2 = Y2·Z1^3 put the other point on this point's Z; when Z1 is one they
        // are just X2 and Y2.
        if (Z1IsOne)
        {
            x = X2.words;
            N = Y2.words;
        }
        else
        {
            FieldOps.square(Z1.words, t2);
            FieldOps.multiply(t2, X2.words, t1);
            FieldOps.multiply(t2, Z1.words, t2);
            FieldOps.multiply(t2, Y2.words, t2);

            x = t1;
            N = t2;
        }

        boolean Z2IsOne = Z2.isOne();
        int[] DIM;
        int[] sss;

        // In the same way, U1 = X1·Z2^2 goes into t5 and S1 = Y1·Z2^3 goes into t3.
        if (Z2IsOne)
        {
            DIM = X1.words;
            sss = Y1.words;
        }
        else
        {
            FieldOps.square(Z2.words, t3);
            FieldOps.multiply(t3, X1.words, t5);
            FieldOps.multiply(t3, Z2.words, t3);
            FieldOps.multiply(t3, Y1.words, t3);

            DIM = t5;
            sss = t3;
        }

        // L = U1 − U2 must read x before the next step reuses t1 for R = S1 − S2, so these two
        // steps cannot swap.
        int[] L = Nat.create();
        FieldOps.subtract(DIM, x, L);

        int[] R = t1;
        FieldOps.subtract(sss, N, R);

        // Equal U and equal S mean the same point, which is doubled; equal U with different S
        // means opposite points, whose sum is infinity.
        if (Nat.isZero(L))
        {
            if (Nat.isZero(R))
            {
                return twiceKeepingZ();
            }

            return Curve.getInfinity();
        }

        // t4 = L^2, sssss = L^3, and V = L^2·U1 overwrites t2, whose S2 is no longer needed.
        int[] t4 = Nat.create();
        FieldOps.square(L, t4);

        int[] sssss = Nat.create();
        FieldOps.multiply(t4, L, sssss);

        int[] V = t2;
        FieldOps.multiply(t4, DIM, V);

        // sssss becomes −L^3, and t5 then takes the unreduced double-width product S1·(−L^3); t5
        // is overwritten only after V has used any U1 it held.
        FieldOps.negate(sssss, sssss);

        Nat.mul(sss, sssss, t5);
        // Two additions of V turn sssss into 2V − L^3, and both carries are folded by reduce32.
        FieldOps.reduce32(Nat.addTo(V, sssss) + Nat.addTo(V, sssss), sssss);

        // X3 = R^2 − (2V − L^3), built in t3 because its S1 was already consumed by the product
        // above.
        FieldElementImpl X33 = new FieldElementImpl(t3);
        FieldOps.square(R, X33.words);
        FieldOps.subtract(X33.words, sssss, X33.words);

        // Y3 = R·(V − X3) − S1·L^3; the product R·(V − X3) is added to t5 and the sum is reduced
        // once.
        FieldElementImpl Y33 = new FieldElementImpl(sssss);
        FieldOps.subtract(V, X33.words, Y33.words);
        FieldOps.multiplyAddToExt(Y33.words, R, t5);
        FieldOps.reduce(t5, Y33.words);

        // Z3 = L·Z1·Z2, with the multiply skipped for each factor that is one.
        FieldElementImpl Z3 = new FieldElementImpl(L);
        if (!Z1IsOne)
        {
            FieldOps.multiply(Z3.words, Z1.words, Z3.words);
        }
        if (!Z2IsOne)
        {
            FieldOps.multiply(Z3.words, Z2.words, Z3.words);
        }

        // When both Z are one, Z3 = L and t4 already holds L^2, so scaleBy skips a squaring; for
        // example L = 3 gives t4 = 9 and a·Z3^4 = 81a.
        int[] t9 = Z1IsOne && Z2IsOne ? t4 : null;

        FieldElementImpl good = scaleBy(Z3, t9);
        ECElement d[] = new ECElement[]{Z3, good};

        return new ProjectivePoint(Curve, X33, Y33, d, withCompression);
    }

    @Override
    protected ECPoint cloneCoords()
    {
        // Copies only the affine X and Y, into a point with a null curve and compression off.
        return new ProjectivePoint(null, getAffineXCoord(), getAffineYCoord());
    }

    @Override
    public ECElement getScaledZ(int index)
    {
        // Slot 1 goes through getScaleFactor, so callers always get a computed a·Z^4 and never the
        // null the lazy cache can hold.
        return index == 1 ? getScaleFactor() : super.getScaledZ(index);
    }

    @Override
    public ECPoint negate()
    {
        if (isInfinity())
        {
            return this;
        }

        // Only Y changes sign; Z and the cached a·Z^4 pass on unchanged because neither depends on
        // Y.
        return new ProjectivePoint(getCurve(), x, y.negate(), zs, withCompression);
    }
}
