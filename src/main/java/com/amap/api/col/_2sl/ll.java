/*
 * Holds a type code l plus numeric fields whose role depends on that code, and derives string
 * keys, equality and hashes from the fields each type selects. b() picks the key format, c() adds
 * the r flag in front, and a() supplies the last number of the common format. d() and clone() give
 * a field-for-field copy. equals and hashCode read the same three fields per type, so equal
 * instances also hash alike.
 */
package com.amap.api.col._2sl;

public final class ll {
    public int a = 0;
    public int b = 0;
    public int c = 0;
    public int d = 0;
    /**
     * a() returns this instead of d only when l is 5, so type 5 keys end in this long value.
     */
    public long e = 0;
    public int f = 0;
    public int g = 0;
    public int h = 0;
    public int i = 0;
    public int j = 0;
    public int k = -113;
    /**
     * Set only in the constructor; values 1 to 5 select key and equality fields, while any other
     * value yields no key and never equals another instance.
     */
    public int l = 0;
    public short m = (short) 0;
    public boolean n = false;
    public int o = Short.MAX_VALUE;
    public int p = Integer.MAX_VALUE;
    public int q = Integer.MAX_VALUE;
    public boolean r = true;
    public int s = 99;
    public long t = 0;

    public ll(int type, boolean flag) {
        this.l = type;
        this.n = flag;
    }

    /**
     * Common key format for types 1, 3, 4 and 5: with l=1, a=10, b=20 and d=30 it gives
     * 1#10#20#0#30.
     */
    private String e() {
        return this.l + "#" + this.a + "#" + this.b + "#0#" + a();
    }

    private String f() {
        return this.l + "#" + this.h + "#" + this.i + "#" + this.j;
    }

    public final long a() {
        if (this.l == 5) {
            return this.e;
        }
        return this.d;
    }

    /**
     * Types 1, 3, 4 and 5 fall through to e(), type 2 uses f(), and every other type returns null.
     */
    public final String b() {
        int type = this.l;
        if (type != 1) {
            if (type == 2) {
                return f();
            }
            if (type != 3 && type != 4 && type != 5) {
                return null;
            }
        }
        return e();
    }

    /**
     * Any key for types 1 to 5 contains '#', so the empty result comes only from a null key; with
     * r true the example key becomes 1#1#10#20#0#30.
     */
    public final String c() {
        String key = b();
        if (key != null && key.length() > 0) {
            return (this.r ? 1 : 0) + "#" + key;
        }
        return "";
    }

    /**
     * The constructor carries l and n, and every other field is a primitive copied across, so
     * changing the copy leaves this instance untouched.
     */
    public final ll d() {
        ll copy = new ll(this.l, this.n);
        copy.a = this.a;
        copy.b = this.b;
        copy.c = this.c;
        copy.d = this.d;
        copy.e = this.e;
        copy.f = this.f;
        copy.g = this.g;
        copy.h = this.h;
        copy.i = this.i;
        copy.j = this.j;
        copy.k = this.k;
        copy.m = this.m;
        copy.o = this.o;
        copy.p = this.p;
        copy.q = this.q;
        copy.r = this.r;
        copy.s = this.s;
        copy.t = this.t;
        return copy;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Branches on the other object's type, then requires this.l to match; types 3 and 4
        // compare the same fields as type 1.
        if (obj instanceof ll) {
            ll other = (ll) obj;
            int type = other.l;
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type != 5) {
                                return false;
                            }
                            if (this.l != 5) {
                                return false;
                            }
                            return other.c == this.c && other.e == this.e && other.q == this.q;
                        }
                        if (this.l != 4) {
                            return false;
                        }
                        return other.c == this.c && other.d == this.d && other.b == this.b;
                    }
                    if (this.l != 3) {
                        return false;
                    }
                    return other.c == this.c && other.d == this.d && other.b == this.b;
                }
                if (this.l != 2) {
                    return false;
                }
                return other.j == this.j && other.i == this.i && other.h == this.h;
            }
            if (this.l != 1) {
                return false;
            }
            if (other.c == this.c && other.d == this.d && other.b == this.b) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Sums the hashes of the decimal strings. Type 2 uses j, i and h, type 5 uses c, e and q,
        // and every other type uses c, d and b.
        int typeHash = String.valueOf(this.l).hashCode();
        int partHash;
        int lastHash;
        if (this.l == 2) {
            partHash = String.valueOf(this.j).hashCode() + String.valueOf(this.i).hashCode();
            lastHash = String.valueOf(this.h).hashCode();
        } else if (this.l == 5) {
            partHash = String.valueOf(this.c).hashCode() + String.valueOf(this.e).hashCode();
            lastHash = String.valueOf(this.q).hashCode();
        } else {
            partHash = String.valueOf(this.c).hashCode() + String.valueOf(this.d).hashCode();
            lastHash = String.valueOf(this.b).hashCode();
        }
        // Example: l=2, j=1, i=2, h=3 gives 50 + (49 + 50 + 51) = 200, since a one-character
        // string hashes to its char code.
        return typeHash + (partHash + lastHash);
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        // Returns the copy built by d() rather than calling Object.clone.
        return d();
    }
}
