/*
 * Defines a closed set of 55 stateless marker values, each a singleton subclass of one sealed
 * base, so callers tell cases apart by identity or by type checks. Because the hierarchy is sealed
 * and visible only inside this module, a when over it can be exhaustive without an else branch,
 * and adding or removing an object stops such when expressions from compiling until they are
 * updated.
 */
package com.zalmeza.android.fpjs_pro_internal

// Singleton variants of VariantKind.
internal sealed class VariantKind {
    /**
     * Each object has no fields or methods, so its single instance is the only value of its type;
     * == falls back to identity, and toString gives the class name with a hash rather than a
     * readable label.
     */
    internal object SingletonState02 : VariantKind()
    internal object SingletonState442 : VariantKind()
    internal object SingletonState012 : VariantKind()
    internal object SingletonState532 : VariantKind()
    internal object SingletonState03 : VariantKind()
    internal object SingletonState342 : VariantKind()
    internal object SingletonState492 : VariantKind()
    internal object SingletonState452 : VariantKind()
    internal object SingletonState08 : VariantKind()
    internal object SingletonState16 : VariantKind()
    internal object SingletonState312 : VariantKind()
    internal object SingletonState28 : VariantKind()
    internal object SingletonState332 : VariantKind()
    internal object SingletonState542 : VariantKind()
    internal object SingletonState25 : VariantKind()
    internal object SingletonState10 : VariantKind()
    internal object SingletonState18 : VariantKind()
    internal object SingletonState302 : VariantKind()
    internal object SingletonState13 : VariantKind()
    internal object SingletonState422 : VariantKind()
    internal object SingletonState19 : VariantKind()
    internal object SingletonState552 : VariantKind()
    internal object SingletonState482 : VariantKind()
    internal object SingletonState062 : VariantKind()
    internal object SingletonState15 : VariantKind()
    internal object SingletonState23 : VariantKind()
    internal object SingletonState382 : VariantKind()
    internal object SingletonState24 : VariantKind()
    internal object SingletonState27 : VariantKind()
    internal object SingletonState092 : VariantKind()
    internal object SingletonState412 : VariantKind()
    internal object SingletonState05 : VariantKind()
    internal object SingletonState52 : VariantKind()
    internal object SingletonState392 : VariantKind()
    internal object SingletonState36 : VariantKind()
    internal object SingletonState14 : VariantKind()
    internal object SingletonState09 : VariantKind()
    internal object SingletonState512 : VariantKind()
    internal object SingletonState172 : VariantKind()
    internal object SingletonState502 : VariantKind()
    internal object SingletonState402 : VariantKind()
    internal object SingletonState522 : VariantKind()
    /**
     * The ObjectState objects sit in the same flat set as the SingletonState ones, since the
     * prefix creates no subgroup, so code that treats them together must list each one.
     */
    internal object ObjectState49 : VariantKind()
    internal object SingletonState44 : VariantKind()
    internal object ObjectState48 : VariantKind()
    internal object ObjectState47 : VariantKind()
    internal object ObjectState46 : VariantKind()
    internal object ObjectState45 : VariantKind()
    internal object ObjectState44 : VariantKind()
    internal object ObjectState43 : VariantKind()
    internal object ObjectState42 : VariantKind()
    internal object ObjectState41 : VariantKind()
    internal object ObjectState40 : VariantKind()
    internal object ObjectState39 : VariantKind()
    /**
     * Unlike enum entries, these objects have no ordinal, and their numeric suffixes are not in
     * declaration order, so nothing can rely on their position in this list.
     */
    internal object ObjectState38 : VariantKind()
}
