/*
 * Defines a closed set of 472 stateless singleton cases and gives each one a distinct integer from
 * 0 to 471 through variantIndex. Every case is a bare object with no fields, constructor arguments
 * or overrides, so each case exists exactly once and equality between two references is identity.
 * variantIndex is an exhaustive when over the sealed hierarchy: it numbers cases in declaration
 * order, except for the last eight declared, whose numbers are rotated. The companion holds one
 * lazily built VariantKindRegistry that every caller shares, and it is created on the first read
 * of its value.
 */
package com.zalmeza.android.fpjs_pro_internal

/**
 * Sealed, so the compiler knows every direct subclass and lets variantIndex list them without an
 * else branch. A subclass added anywhere in this package and module that has no branch there makes
 * the when non-exhaustive, and the file stops compiling. That error is intended and marks the
 * place where the new case needs its number. The class carries no state, which is why each case
 * can be a singleton object instead of a class that needs instances. Plain objects print through
 * the default toString, which includes a hash; the number from variantIndex is the value written
 * out as a literal.
 */
public sealed class VariantKind {
                /**
                 * variantIndex returns 0 here. Each number is a literal in its own when branch,
                 * not computed from where the object is declared. Reordering these declarations
                 * therefore changes no number. Adding a declaration renumbers nothing either,
                 * until a branch with a literal is written for it.
                 */
                public object VariantZero : VariantKind()

                /**
                 * Returns 1. For every object from here through Kind463, the literal in its branch
                 * equals its zero-based declaration position. A mismatch in that run would point
                 * to an edited literal rather than a moved declaration.
                 */
                public object VariantOne : VariantKind()

                public object Kind2 : VariantKind()

                /**
                 * This object holds no values despite its name, like every other case here.
                 * variantIndex returns 11 for it, its position between Kind10 and Kind12, so
                 * nothing in this file treats it as a default.
                 */
                public object Kind3 : VariantKind()

                public object Kind4 : VariantKind()

                public object Kind5 : VariantKind()

                public object VariantSix : VariantKind()

                public object Kind7 : VariantKind()

                public object VariantEight : VariantKind()

                public object VariantNine : VariantKind()

                public object Kind10 : VariantKind()

                /**
                 * A bare object with no key or payload; variantIndex returns 27, its position
                 * between Kind26 and SingletonVariant04.
                 */
                public object DefaultSettings : VariantKind()

                /**
                 * The digits in this name do not give its number. variantIndex returns 28, its
                 * declaration position. The same holds for the next two objects:
                 * SingletonVariant14 returns 29 and SingletonVariant25 returns 30.
                 */
                public object Kind12 : VariantKind()

                public object Kind13 : VariantKind()

                /**
                 * For objects named Kind followed by digits, the digits match the returned number.
                 * Kind31 returns 31 and Kind32 returns 32, and the branches check out the same way
                 * down to Kind471. For other name patterns, the digits say nothing about the
                 * number.
                 */
                public object Kind14 : VariantKind()

                public object Kind15 : VariantKind()

                public object Kind16 : VariantKind()

                public object Kind17 : VariantKind()

                public object Kind18 : VariantKind()

                public object Kind19 : VariantKind()

                public object Kind20 : VariantKind()

                public object Kind21 : VariantKind()

                public object Kind22 : VariantKind()

                public object Kind23 : VariantKind()

                public object Kind24 : VariantKind()

                public object Kind25 : VariantKind()

                public object Kind26 : VariantKind()

                public object FontKey : VariantKind()

                public object SingletonVariant04 : VariantKind()

                public object SingletonVariant14 : VariantKind()

                public object SingletonVariant25 : VariantKind()

                public object Kind31 : VariantKind()

                public object Kind32 : VariantKind()

                /**
                 * Returns 33 although the name ends in 40. The four SingletonVariant40 to
                 * SingletonVariant43 objects take 33 to 36 in a row, and Kind37 then resumes with
                 * 37.
                 */
                public object SingletonVariant40 : VariantKind()

                public object SingletonVariant41 : VariantKind()

                public object SingletonVariant42 : VariantKind()

                public object SingletonVariant43 : VariantKind()

                public object Kind37 : VariantKind()

                public object SingletonVariant45 : VariantKind()

                public object SingletonVariant46 : VariantKind()

                public object SingletonVariant47 : VariantKind()

                public object SingletonVariant48 : VariantKind()

                public object Kind42 : VariantKind()

                public object Kind43 : VariantKind()

                /**
                 * Carries no keyboard data; it is just the case numbered 44 by variantIndex,
                 * between Kind43 and Kind45.
                 */
                public object KeyboardState : VariantKind()

                public object Kind45 : VariantKind()

                public object Kind46 : VariantKind()

                /**
                 * Returns 47, and PrimaryState right after it returns 48. Neither number encodes
                 * anything about the name; both are plain declaration positions.
                 */
                public object TimedOutState : VariantKind()

                public object PrimaryState : VariantKind()

                public object Kind49 : VariantKind()

                public object Kind50 : VariantKind()

                public object Kind51 : VariantKind()

                public object Kind52 : VariantKind()

                public object Kind53 : VariantKind()

                public object Kind54 : VariantKind()

                public object Kind55 : VariantKind()

                public object Kind56 : VariantKind()

                public object Kind57 : VariantKind()

                public object Kind58 : VariantKind()

                public object Kind59 : VariantKind()

                public object Kind60 : VariantKind()

                public object Kind61 : VariantKind()

                public object Kind62 : VariantKind()

                public object Kind63 : VariantKind()

                public object Kind64 : VariantKind()

                public object Kind65 : VariantKind()

                public object Kind66 : VariantKind()

                public object Kind67 : VariantKind()

                /**
                 * Returns 68 even though its name ends in 44. Kind67 just before it returns 67 and
                 * Kind69 just after returns 69, so this object fills the one gap between them.
                 */
                public object StateSlot44 : VariantKind()

                public object Kind69 : VariantKind()

                public object StateSlot55 : VariantKind()

                /**
                 * The first of a Variant-prefixed run that starts at 71. The run skips name
                 * numbers 08, 13 and 14, because those objects are declared elsewhere: Variant08
                 * returns 106, Variant13 returns 154 and Variant14 returns 133.
                 */
                public object Variant06 : VariantKind()

                public object Variant07 : VariantKind()

                public object Variant09 : VariantKind()

                public object Variant10 : VariantKind()

                public object Variant11 : VariantKind()

                public object Variant12 : VariantKind()

                public object Variant15 : VariantKind()

                /**
                 * Returns 78. The CycleState objects are scattered across the declarations, and
                 * each takes the position it is declared at. CycleState41 returns 91 while
                 * CycleState43 returns 78, so sorting by the name suffix does not sort by number.
                 */
                public object CycleState43 : VariantKind()

                public object CycleState48 : VariantKind()

                public object CycleState49 : VariantKind()

                public object CycleState52 : VariantKind()

                public object CycleState54 : VariantKind()

                public object Kind83 : VariantKind()

                /**
                 * Returns 84. Nothing in this class links one case to another, so any ordering or
                 * transition between cases is decided by code that uses these objects, not here.
                 */
                public object RetryingState : VariantKind()

                public object StateSlot01 : VariantKind()

                public object StateSlot34 : VariantKind()

                public object Kind87 : VariantKind()

                public object StateSlot43 : VariantKind()

                public object StateSlot50 : VariantKind()

                public object StateSlot54 : VariantKind()

                public object CycleState41 : VariantKind()

                public object CycleState44 : VariantKind()

                public object CycleState50 : VariantKind()

                public object Kind94 : VariantKind()

                public object Kind95 : VariantKind()

                public object StateSlot02 : VariantKind()

                public object Kind97 : VariantKind()

                public object Kind98 : VariantKind()

                public object Kind99 : VariantKind()

                public object Kind100 : VariantKind()

                public object Kind101 : VariantKind()

                public object StateSlot39 : VariantKind()

                public object StateSlot41 : VariantKind()

                public object StateSlot46 : VariantKind()

                /**
                 * Returns 105, unrelated to PrimaryState's 48. The numbers of cases whose names
                 * look paired are not adjacent and follow no pattern based on the name.
                 */
                public object SecondaryState : VariantKind()

                public object Variant08 : VariantKind()

                public object Kind107 : VariantKind()

                public object Kind108 : VariantKind()

                /**
                 * The trailing digits are not the number: variantIndex returns 109.
                 * SingletonState492 and similar names must be read as whole identifiers.
                 */
                public object SingletonState492 : VariantKind()

                public object VariantBeta : VariantKind()

                public object Kind111 : VariantKind()

                /**
                 * Despite the name, this object defines no function and creates nothing. It is a
                 * bare case numbered 112 by variantIndex, like the objects around it.
                 */
                public object BooleanResultFactory : VariantKind()

                public object Kind113 : VariantKind()

                public object Kind114 : VariantKind()

                public object Kind115 : VariantKind()

                public object Kind116 : VariantKind()

                public object StateSlot19 : VariantKind()

                public object StateSlot20 : VariantKind()

                public object StateSlot21: VariantKind()

                public object StateSlot49: VariantKind()

                /**
                 * Returns 121. StateSlot21 and StateSlot49 above it lack a space before the colon,
                 * which changes nothing about the declaration or the number.
                 */
                public object OpenState: VariantKind()

                public object Kind122 : VariantKind()

                public object SingletonState392 : VariantKind()

                public object StateSlot42 : VariantKind()

                public object Kind125 : VariantKind()

                public object Kind126 : VariantKind()

                /**
                 * Returns 127, the highest value that fits in a signed Byte. Kind128, two objects
                 * later, is the first case that overflows Byte: 128.toByte() gives -128.
                 */
                public object DownloadingState : VariantKind()

                public object Kind128 : VariantKind()

                public object ActiveState : VariantKind()

                public object SingletonState192 : VariantKind()

                public object SingletonState32 : VariantKind()

                /**
                 * Returns 132. Variant01 sits far from Variant02 (156) and Variant03 (155), so the
                 * prefix and the digits do not group cases by number.
                 */
                public object Variant01: VariantKind()

                public object Variant14: VariantKind()

                public object Variant38: VariantKind()

                public object Variant39: VariantKind()

                public object Variant46: VariantKind()

                public object Variant47: VariantKind()

                /**
                 * Returns 138, while StateOne is declared much later and returns 339. The
                 * spelled-out number in these names has no link to variantIndex.
                 */
                public object StateTwo: VariantKind()

                public object StateTwentyEight: VariantKind()

                public object StateThirtyFive: VariantKind()

                public object StateFiftyFour: VariantKind()

                public object Kind142: VariantKind()

                public object Kind143: VariantKind()

                public object Kind144: VariantKind()

                public object StateSlot45: VariantKind()

                public object Kind146: VariantKind()

                public object SingletonState462: VariantKind()

                public object Kind148: VariantKind()

                public object Kind149: VariantKind()

                public object StateSlot52: VariantKind()

                public object SingletonState342: VariantKind()

                /**
                 * Returns 152. Its when branch has an extra space before the literal, which has no
                 * effect on the value.
                 */
                public object StateSlot53: VariantKind()

                public object CycleState42: VariantKind()

                public object Variant13: VariantKind()

                /**
                 * Variant03 is declared before Variant02, so it returns 155 and Variant02 returns
                 * 156. Numbering follows declaration order, not name order.
                 */
                public object Variant03: VariantKind()

                public object Variant02: VariantKind()

                /**
                 * StateSlot36 is declared before StateSlot35, so it returns 157 and StateSlot35
                 * returns 158.
                 */
                public object StateSlot36: VariantKind()

                public object StateSlot35: VariantKind()

                public object SingletonState382: VariantKind()

                public object Kind160: VariantKind()

                public object Kind161: VariantKind()

                public object StateSlot37: VariantKind()

                public object Kind163: VariantKind()

                public object Kind164: VariantKind()

                public object ReplayingState: VariantKind()

                public object SyncingState: VariantKind()

                public object Kind167: VariantKind()

                public object ConnectingState: VariantKind()

                public object InactiveState: VariantKind()

                public object ArchivedState: VariantKind()

                /**
                 * Returns 171. SingletonState012, declared much later, is a different object and
                 * returns 222, so names that share a prefix cannot be told apart by a string
                 * prefix check.
                 */
                public object SingletonState01: VariantKind()

                public object Kind172: VariantKind()

                public object SingletonState05: VariantKind()

                public object SingletonState082: VariantKind()

                public object SingletonState092: VariantKind()

                public object SingletonState102: VariantKind()

                public object SingletonState112: VariantKind()

                public object SingletonState142: VariantKind()

                public object SingletonState152: VariantKind()

                public object SingletonState162: VariantKind()

                public object Kind181: VariantKind()

                public object SingletonState04: VariantKind()

                public object SingletonState06: VariantKind()

                public object SingletonState072: VariantKind()

                public object SingletonState182: VariantKind()

                public object SingletonState202: VariantKind()

                public object SingletonState212: VariantKind()

                public object SingletonState222: VariantKind()

                public object SingletonState232: VariantKind()

                public object SingletonState252: VariantKind()

                public object SingletonState262: VariantKind()

                public object SingletonState272: VariantKind()

                public object SingletonState282: VariantKind()

                public object SingletonState292: VariantKind()

                public object SingletonState30: VariantKind()

                public object SingletonState31: VariantKind()

                public object SingletonState322: VariantKind()

                public object SingletonState33: VariantKind()

                public object SingletonState34: VariantKind()

                public object SingletonState35: VariantKind()

                public object SingletonState36: VariantKind()

                public object SingletonState37: VariantKind()

                public object SingletonState38: VariantKind()

                public object SingletonState39: VariantKind()

                public object SingletonState40: VariantKind()

                public object SingletonState41: VariantKind()

                public object SingletonState42: VariantKind()

                public object SingletonState44: VariantKind()

                public object SingletonState45: VariantKind()

                public object SingletonState46: VariantKind()

                public object SingletonState47: VariantKind()

                public object SingletonState48: VariantKind()

                public object SingletonState49: VariantKind()

                public object SingletonState50: VariantKind()

                public object SingletonState51: VariantKind()

                public object SingletonState52: VariantKind()

                public object SingletonState53: VariantKind()

                public object SingletonState54: VariantKind()

                public object SingletonState55: VariantKind()

                public object SingletonState56: VariantKind()

                public object SingletonState57: VariantKind()

                /**
                 * Returns 222. It is a separate case from SingletonState01 (171) and
                 * SingletonState02 (223), whatever the similarity of names.
                 */
                public object SingletonState012: VariantKind()

                public object SingletonState02: VariantKind()

                public object SingletonState03: VariantKind()

                public object SingletonState042: VariantKind()

                public object SingletonState052: VariantKind()

                public object SingletonState062: VariantKind()

                public object Kind228: VariantKind()

                public object SingletonState07: VariantKind()

                public object SingletonState08: VariantKind()

                public object SingletonState09: VariantKind()

                public object SingletonState10: VariantKind()

                public object SingletonState11: VariantKind()

                public object SingletonState12: VariantKind()

                public object SingletonState13: VariantKind()

                public object SingletonState14: VariantKind()

                public object SingletonState15: VariantKind()

                /**
                 * Returns 238, the first number after the SingletonState07 to SingletonState15
                 * run, which covers 229 to 237.
                 */
                public object HeldState: VariantKind()

                public object Kind239: VariantKind()

                public object Variant04: VariantKind()

                public object Variant05: VariantKind()

                public object PausedState: VariantKind()

                public object Kind243: VariantKind()

                public object Kind244: VariantKind()

                public object Kind245: VariantKind()

                public object CycleState51: VariantKind()

                public object StateSlot28: VariantKind()

                public object Kind248: VariantKind()

        /**
         * Indented differently from its neighbours, with no effect; it is still a direct nested
         * object and variantIndex returns 249 for it.
         */
        public object GrantedState: VariantKind()

                public object StateSlot03: VariantKind()

                public object SingletonVariant05: VariantKind()

                public object SingletonVariant02: VariantKind()

                public object Kind253: VariantKind()

                public object SingletonVariant06: VariantKind()

                /**
                 * Returns 255, the largest value an unsigned byte can hold. PendingState, declared
                 * next, returns 256. Narrowing with toByte() turns 256 into 0, the same as
                 * VariantZero, so a store for these numbers needs at least nine bits to keep every
                 * case distinct.
                 */
                public object CancelledState: VariantKind()

                /**
                 * Returns 256, the first number outside unsigned byte range. The numbers for every
                 * case after it also exceed 255, up to the maximum of 471.
                 */
                public object PendingState: VariantKind()

                public object LoadedState: VariantKind()

                public object QueuedState: VariantKind()

                public object SuspendedState: VariantKind()

                public object HiddenState: VariantKind()

                public object MutedState: VariantKind()

                public object Kind262: VariantKind()

                public object MinimizedState: VariantKind()

                public object Kind264: VariantKind()

                public object BufferedState: VariantKind()

                public object Kind266: VariantKind()

                public object Kind267: VariantKind()

                public object Kind268: VariantKind()

                public object Kind269: VariantKind()

                public object Kind270: VariantKind()

                public object Kind271: VariantKind()

                public object Kind272: VariantKind()

                public object Kind273: VariantKind()

                public object Kind274: VariantKind()

                public object Kind275: VariantKind()

                public object Kind276: VariantKind()

                public object Kind277: VariantKind()

                public object Kind278: VariantKind()

                public object Kind279: VariantKind()

                public object Kind280: VariantKind()

                /**
                 * StateSlot06 is declared before StateSlot04, so it returns 281 and StateSlot04
                 * returns 282. The rest of this StateSlot run follows the same rule of declaration
                 * order.
                 */
                public object StateSlot06: VariantKind()

                public object StateSlot04: VariantKind()

                public object StateSlot07: VariantKind()

                public object StateSlot08: VariantKind()

                public object StateSlot09: VariantKind()

                public object StateSlot11: VariantKind()

                public object StateSlot23: VariantKind()

                public object StateSlot24: VariantKind()

                public object StateSlot30: VariantKind()

                public object StateSlot31: VariantKind()

                public object CycleState05: VariantKind()

                public object CycleState06: VariantKind()

                public object CycleState07: VariantKind()

                /**
                 * CycleState09 is declared ahead of CycleState08, so it returns 294 and
                 * CycleState08 returns 295. That is one more place where name order and number
                 * order disagree.
                 */
                public object CycleState09: VariantKind()

                public object CycleState08: VariantKind()

                public object CycleState10: VariantKind()

                public object CycleState11: VariantKind()

                public object CycleState18: VariantKind()

                public object CycleState19: VariantKind()

                public object CycleState20: VariantKind()

                public object CycleState21: VariantKind()

                public object CycleState24: VariantKind()

                public object CycleState25: VariantKind()

                public object CycleState26: VariantKind()

                public object CycleState27: VariantKind()

                public object CycleState28: VariantKind()

                public object CycleState29: VariantKind()

                public object CycleState30: VariantKind()

                public object CycleState31: VariantKind()

                public object CycleState32: VariantKind()

                public object CycleState33: VariantKind()

                public object CycleState34: VariantKind()

                public object CycleState35: VariantKind()

                public object CycleState36: VariantKind()

                public object CycleState37: VariantKind()

                public object CycleState38: VariantKind()

                public object CycleState39: VariantKind()

                public object Variant16: VariantKind()

                public object Variant25: VariantKind()

                public object Variant26: VariantKind()

                public object Variant28: VariantKind()

                public object Variant29: VariantKind()

                public object Variant30: VariantKind()

                public object Variant31: VariantKind()

                public object Variant32: VariantKind()

                public object Variant33: VariantKind()

                public object Variant34: VariantKind()

                public object Variant35: VariantKind()

                public object Variant36: VariantKind()

                public object Variant37: VariantKind()

                public object Variant40: VariantKind()

                public object Variant42: VariantKind()

                public object Variant43: VariantKind()

                public object Variant44: VariantKind()

                public object Variant45: VariantKind()

                /**
                 * Variant49 is declared before Variant48, so it returns 336 and Variant48 returns
                 * 337.
                 */
                public object Variant49: VariantKind()

                public object Variant48: VariantKind()

                public object Variant50: VariantKind()

                /**
                 * Returns 339, although StateTwo returned 138 much earlier. The spelled-out
                 * numbers in these names are not sequential in variantIndex.
                 */
                public object StateOne: VariantKind()

                public object StateThree: VariantKind()

                public object StateFour: VariantKind()

                public object CycleState02: VariantKind()

                public object CycleState03: VariantKind()

                public object CycleState04: VariantKind()

                public object StateFive: VariantKind()

                public object StateSix: VariantKind()

                public object StateSeven: VariantKind()

                public object StateTen: VariantKind()

                public object StateEleven: VariantKind()

                public object StateFifteen: VariantKind()

                public object StateSixteen: VariantKind()

                public object StateSeventeen: VariantKind()

                public object StateEighteen: VariantKind()

                public object StateNineteen: VariantKind()

                public object StateTwenty: VariantKind()

                public object StateTwentyThree: VariantKind()

                public object StateTwentyFour: VariantKind()

                public object StateTwentyFive: VariantKind()

                public object StateTwentySix: VariantKind()

                public object StateFiftyTwo: VariantKind()

                public object CycleState45: VariantKind()

                public object CycleState53: VariantKind()

                public object CycleState12: VariantKind()

                public object CycleState13: VariantKind()

                public object CycleState14: VariantKind()

                public object CycleState15: VariantKind()

                public object CycleState16: VariantKind()

                public object CycleState17: VariantKind()

                /**
                 * CycleState23 precedes CycleState22 here, so it returns 369 and CycleState22
                 * returns 370.
                 */
                public object CycleState23: VariantKind()

                public object CycleState22: VariantKind()

                public object CycleState40: VariantKind()

                public object StateFiftyFive: VariantKind()

                /**
                 * Returns 373, despite carrying the lowest CycleState suffix.
                 */
                public object CycleState01: VariantKind()

                public object CycleState47: VariantKind()

                public object SingletonState122: VariantKind()

                public object SingletonState132: VariantKind()

                public object SingletonState172: VariantKind()

                /**
                 * Returns 378. Kind names keep matching their numbers even this deep into the
                 * list, because this object's declaration position is also 378.
                 */
                public object Kind378: VariantKind()

                public object SingletonState442: VariantKind()

                public object StateSlot10: VariantKind()

                public object Variant54: VariantKind()

                public object Variant55: VariantKind()

                public object Variant51: VariantKind()

                public object Variant52: VariantKind()

                public object Variant53: VariantKind()

                /**
                 * Returns 386. The StateNine and nearby spelled-number objects are split across
                 * several runs with other names in between.
                 */
                public object StateNine: VariantKind()

                public object StateTwentyOne: VariantKind()

                public object StateTwentyTwo: VariantKind()

                public object CycleState46: VariantKind()

                public object StateFiftyThree: VariantKind()

                public object SingletonState43: VariantKind()

                public object StateTwentySeven: VariantKind()

                public object Variant27: VariantKind()

                public object StateEight: VariantKind()

                public object StateFortyOne: VariantKind()

                public object StateFortyTwo: VariantKind()

                public object StateFortyThree: VariantKind()

                public object StateFortySix: VariantKind()

                public object StateFortySeven: VariantKind()

                /**
                 * StateFortyFive is declared before StateFortyFour, so it returns 400 and
                 * StateFortyFour returns 401. The same out-of-name-order pattern appears for
                 * StateForty and StateThirtyEight, at 405 and 406.
                 */
                public object StateFortyFive: VariantKind()

                public object StateFortyFour: VariantKind()

                public object StateThirtySix: VariantKind()

                public object StateThirtySeven: VariantKind()

                public object StateThirtyNine: VariantKind()

                public object StateForty: VariantKind()

                public object StateThirtyEight: VariantKind()

                public object StateFiftyOne: VariantKind()

                public object StateFortyEight: VariantKind()

                public object StateFifty: VariantKind()

                public object StateFortyNine: VariantKind()

                public object StateTwelve: VariantKind()

                public object StateFourteen: VariantKind()

                public object StateThirteen: VariantKind()

                /**
                 * Returns 414. Variant24 is declared before Variant23 in this run, so they return
                 * 416 and 417.
                 */
                public object Variant21: VariantKind()

                public object Variant22: VariantKind()

                public object Variant24: VariantKind()

                public object Variant23: VariantKind()

                public object Variant17: VariantKind()

                public object Variant18: VariantKind()

                public object Variant19: VariantKind()

                public object Variant20: VariantKind()

                public object StateThirty: VariantKind()

                public object StateTwentyNine: VariantKind()

                public object StateThirtyTwo: VariantKind()

                public object StateThirtyOne: VariantKind()

                public object StateThirtyFour: VariantKind()

                public object StateThirtyThree: VariantKind()

                public object Variant41: VariantKind()

                public object Kind429: VariantKind()

                public object Kind430: VariantKind()

                public object Kind431: VariantKind()

                public object StateSlot27: VariantKind()

                public object Kind433: VariantKind()

                public object Kind434: VariantKind()

                /**
                 * Despite the name, this is an ordinary case numbered 435, not a marker for
                 * absence. Nothing in variantIndex treats it specially, and VariantZero, not this
                 * object, holds 0.
                 */
                public object NoneState: VariantKind()

                public object StateSlot15: VariantKind()

                public object StateSlot26: VariantKind()

                /**
                 * Returns 438, between StateSlot26 at 437 and Kind439 at 439.
                 */
                public object FailedState: VariantKind()

                public object Kind439: VariantKind()

                public object SingletonVariant10: VariantKind()

                public object SingletonVariant11: VariantKind()

                public object Kind442: VariantKind()

                public object SingletonVariant13: VariantKind()

                public object Kind444: VariantKind()

                public object Kind445: VariantKind()

                public object Kind446: VariantKind()

                public object Kind447: VariantKind()

                public object Kind448: VariantKind()

                public object SingletonVariant20: VariantKind()

                public object Kind450: VariantKind()

                public object Kind451: VariantKind()

                public object SingletonVariant23: VariantKind()

                public object SingletonVariant24: VariantKind()

                public object SingletonVariant26: VariantKind()

                public object Kind455: VariantKind()

                public object StateSlot47: VariantKind()

                public object StateSlot48: VariantKind()

                public object SingletonVariant28: VariantKind()

                public object Kind459: VariantKind()

                public object SingletonVariant30: VariantKind()

                public object Kind461: VariantKind()

                public object Kind462: VariantKind()

                /**
                 * The last object whose number equals its declaration position: it is the 464th
                 * declared, at position 463, and returns 463.
                 */
                public object Kind463: VariantKind()

                /**
                 * Declared at position 464 but returns 469. From here to the end, numbers are
                 * shifted against declaration order: the three objects that follow take 470, 471
                 * and then 464.
                 */
                public object Kind469: VariantKind()


                /**
                 * Position 465 maps to 470 in variantIndex. A number derived from position would
                 * give 465, which variantIndex assigns to StateSlot13 instead.
                 */
                public object SingletonVariant34: VariantKind()

                /**
                 * Position 466 maps to 471, the highest number in the set. The full range is
                 * therefore 0 to 471 with no gaps, one number per case.
                 */
                public object Kind471: VariantKind()

                /**
                 * Declared at position 467 but returns 464. This fills the number that Kind469
                 * skipped by taking 469.
                 */
                public object StateSlot12: VariantKind()

                /**
                 * Position 468 returns 465.
                 */
                public object StateSlot13: VariantKind()

                /**
                 * Position 469 returns 466. Its number is three less than its position, like the
                 * other StateSlot objects in this tail.
                 */
                public object StateSlot14: VariantKind()


                /**
                 * Position 470 returns 467. It keeps the Kind rule, since its digits equal its
                 * number.
                 */
                public object Kind467: VariantKind()

                /**
                 * The last object declared, at position 471. It returns 468, so the last declared
                 * case is not the highest number: that is Kind471.
                 */
                public object SingletonVariant38: VariantKind()

                /**
                 * Returns the literal from the branch matching this instance. Each object is final
                 * and distinct, so exactly one is check is true and branch order does not affect
                 * the result. Without an else branch, the compiler checks that every subclass is
                 * covered. Across all 472 branches the results are pairwise distinct and cover 0
                 * to 471 with no gaps. Editing a literal can break this silently, because the
                 * compiler does not check that the numbers are unique. Example: Kind2 returns 2
                 * and StateSlot12 returns 464.
                 */
                public fun variantIndex(): Int = when (this) {
                    is VariantZero -> 0
                    is VariantOne -> 1
                    is Kind2 -> 2
                    is Kind3 -> 3
                    is Kind4 -> 4
                    is Kind5 -> 5
                    is VariantSix -> 6
                    is Kind7 -> 7
                    is VariantEight -> 8
                    is VariantNine -> 9
                    is Kind10 -> 10
                    is DefaultSettings -> 11
                    is Kind12 -> 12
                    is Kind13 -> 13
                    is Kind14 -> 14
                    is Kind15 -> 15
                    is Kind16 -> 16
                    is Kind17 -> 17
                    is Kind18 -> 18
                    is Kind19 -> 19
                    is Kind20 -> 20
                    is Kind21 -> 21
                    is Kind22 -> 22
                    is Kind23 -> 23
                    is Kind24 -> 24
                    is Kind25 -> 25
                    is Kind26 -> 26
                    is FontKey -> 27
                    is SingletonVariant04 -> 28
                    is SingletonVariant14 -> 29
                    is SingletonVariant25 -> 30
                    is Kind31 -> 31
                    is Kind32 -> 32
                    is SingletonVariant40 -> 33
                    is SingletonVariant41 -> 34
                    is SingletonVariant42 -> 35
                    is SingletonVariant43 -> 36
                    is Kind37 -> 37
                    is SingletonVariant45 -> 38
                    is SingletonVariant46 -> 39
                    is SingletonVariant47 -> 40
                    is SingletonVariant48 -> 41
                    is Kind42 -> 42
                    is Kind43 -> 43
                    is KeyboardState -> 44
                    is Kind45 -> 45
                    is Kind46 -> 46
                    is TimedOutState -> 47
                    is PrimaryState -> 48
                    is Kind49 -> 49
                    is Kind50 -> 50
                    is Kind51 -> 51
                    is Kind52 -> 52
                    is Kind53 -> 53
                    is Kind54 -> 54
                    is Kind55 -> 55
                    is Kind56 -> 56
                    is Kind57 -> 57
                    is Kind58 -> 58
                    is Kind59 -> 59
                    is Kind60 -> 60
                    is Kind61 -> 61
                    is Kind62 -> 62
                    is Kind63 -> 63
                    is Kind64 -> 64
                    is Kind65 -> 65
                    is Kind66 -> 66
                    is Kind67 -> 67
                    is StateSlot44 -> 68
                    is Kind69 -> 69
                    is StateSlot55 -> 70
                    is Variant06 -> 71
                    is Variant07 -> 72
                    is Variant09 -> 73
                    is Variant10 -> 74
                    is Variant11 -> 75
                    is Variant12 -> 76
                    is Variant15 -> 77
                    is CycleState43 -> 78
                    is CycleState48 -> 79
                    is CycleState49 -> 80
                    is CycleState52 -> 81
                    is CycleState54 -> 82
                    is Kind83 -> 83
                    is RetryingState -> 84
                    is StateSlot01 -> 85
                    is StateSlot34 -> 86
                    is Kind87 -> 87
                    is StateSlot43 -> 88
                    is StateSlot50 -> 89
                    is StateSlot54 -> 90
                    is CycleState41 -> 91
                    is CycleState44 -> 92
                    is CycleState50 -> 93
                    is Kind94 -> 94
                    is Kind95 -> 95
                    is StateSlot02 -> 96
                    is Kind97 -> 97
                    is Kind98 -> 98
                    is Kind99 -> 99
                    is Kind100 -> 100
                    is Kind101 -> 101
                    is StateSlot39 -> 102
                    is StateSlot41 -> 103
                    is StateSlot46 -> 104
                    is SecondaryState -> 105
                    is Variant08 -> 106
                    is Kind107 -> 107
                    is Kind108 -> 108
                    is SingletonState492 -> 109
                    is VariantBeta -> 110
                    is Kind111 -> 111
                    is BooleanResultFactory -> 112
                    is Kind113 -> 113
                    is Kind114 -> 114
                    is Kind115 -> 115
                    is Kind116 -> 116
                    is StateSlot19 -> 117
                    is StateSlot20 -> 118
                    is StateSlot21 -> 119
                    is StateSlot49 -> 120
                    is OpenState -> 121
                    is Kind122 -> 122
                    is SingletonState392 -> 123
                    is StateSlot42 -> 124
                    is Kind125 -> 125
                    is Kind126 -> 126
                    is DownloadingState -> 127
                    is Kind128 -> 128
                    is ActiveState -> 129
                    is SingletonState192 -> 130
                    is SingletonState32 -> 131
                    is Variant01 -> 132
                    is Variant14 -> 133
                    is Variant38 -> 134
                    is Variant39 -> 135
                    is Variant46 -> 136
                    is Variant47 -> 137
                    is StateTwo -> 138
                    is StateTwentyEight -> 139
                    is StateThirtyFive -> 140
                    is StateFiftyFour -> 141
                    is Kind142 -> 142
                    is Kind143 -> 143
                    is Kind144 -> 144
                    is StateSlot45 -> 145
                    is Kind146 -> 146
                    is SingletonState462 -> 147
                    is Kind148 -> 148
                    is Kind149 -> 149
                    is StateSlot52 -> 150
                    is SingletonState342 -> 151
                    is StateSlot53 ->  152
                    is CycleState42 -> 153
                    is Variant13 -> 154
                    is Variant03 -> 155
                    is Variant02 -> 156
                    is StateSlot36 -> 157
                    is StateSlot35 -> 158
                    is SingletonState382 -> 159
                    is Kind160 -> 160
                    is Kind161 -> 161
                    is StateSlot37 -> 162
                    is Kind163 -> 163
                    is Kind164 -> 164
                    is ReplayingState -> 165
                    is SyncingState -> 166
                    is Kind167 -> 167
                    is ConnectingState -> 168
                    is InactiveState -> 169
                    is ArchivedState -> 170
                    is SingletonState01 -> 171
                    is Kind172 -> 172
                    is SingletonState05 -> 173
                    is SingletonState082 -> 174
                    is SingletonState092 -> 175
                    is SingletonState102 -> 176
                    is SingletonState112 -> 177
                    is SingletonState142 -> 178
                    is SingletonState152 -> 179
                    is SingletonState162 -> 180
                    is Kind181 -> 181
                    is SingletonState04 -> 182
                    is SingletonState06 -> 183
                    is SingletonState072 -> 184
                    is SingletonState182 -> 185
                    is SingletonState202 -> 186
                    is SingletonState212 -> 187
                    is SingletonState222 -> 188
                    is SingletonState232 -> 189
                    is SingletonState252 -> 190
                    is SingletonState262 -> 191
                    is SingletonState272 -> 192
                    is SingletonState282 -> 193
                    is SingletonState292 -> 194
                    is SingletonState30 -> 195
                    is SingletonState31 -> 196
                    is SingletonState322 -> 197
                    is SingletonState33 -> 198
                    is SingletonState34 -> 199
                    is SingletonState35 -> 200
                    is SingletonState36 -> 201
                    is SingletonState37 -> 202
                    is SingletonState38 -> 203
                    is SingletonState39 -> 204
                    is SingletonState40 -> 205
                    is SingletonState41 -> 206
                    is SingletonState42 -> 207
                    is SingletonState44 -> 208
                    is SingletonState45 -> 209
                    is SingletonState46 -> 210
                    is SingletonState47 -> 211
                    is SingletonState48 -> 212
                    is SingletonState49 -> 213
                    is SingletonState50 -> 214
                    is SingletonState51 -> 215
                    is SingletonState52 -> 216
                    is SingletonState53 -> 217
                    is SingletonState54 -> 218
                    is SingletonState55 -> 219
                    is SingletonState56 -> 220
                    is SingletonState57 -> 221
                    is SingletonState012 -> 222
                    is SingletonState02 -> 223
                    is SingletonState03 -> 224
                    is SingletonState042 -> 225
                    is SingletonState052 -> 226
                    is SingletonState062 -> 227
                    is Kind228 -> 228
                    is SingletonState07 -> 229
                    is SingletonState08 -> 230
                    is SingletonState09 -> 231
                    is SingletonState10 -> 232
                    is SingletonState11 -> 233
                    is SingletonState12 -> 234
                    is SingletonState13 -> 235
                    is SingletonState14 -> 236
                    is SingletonState15 -> 237
                    is HeldState -> 238
                    is Kind239 -> 239
                    is Variant04 -> 240
                    is Variant05 -> 241
                    is PausedState -> 242
                    is Kind243 -> 243
                    is Kind244 -> 244
                    is Kind245 -> 245
                    is CycleState51 -> 246
                    is StateSlot28 -> 247
                    is Kind248 -> 248
                    is GrantedState -> 249
                    is StateSlot03 -> 250
                    is SingletonVariant05 -> 251
                    is SingletonVariant02 -> 252
                    is Kind253 -> 253
                    is SingletonVariant06 -> 254
                    is CancelledState -> 255
                    is PendingState -> 256
                    is LoadedState -> 257
                    is QueuedState -> 258
                    is SuspendedState -> 259
                    is HiddenState -> 260
                    is MutedState -> 261
                    is Kind262 -> 262
                    is MinimizedState -> 263
                    is Kind264 -> 264
                    is BufferedState -> 265
                    is Kind266 -> 266
                    is Kind267 -> 267
                    is Kind268 -> 268
                    is Kind269 -> 269
                    is Kind270 -> 270
                    is Kind271 -> 271
                    is Kind272 -> 272
                    is Kind273 -> 273
                    is Kind274 -> 274
                    is Kind275 -> 275
                    is Kind276 -> 276
                    is Kind277 -> 277
                    is Kind278 -> 278
                    is Kind279 -> 279
                    is Kind280 -> 280
                    is StateSlot06 -> 281
                    is StateSlot04 -> 282
                    is StateSlot07 -> 283
                    is StateSlot08 -> 284
                    is StateSlot09 -> 285
                    is StateSlot11 -> 286
                    is StateSlot23 -> 287
                    is StateSlot24 -> 288
                    is StateSlot30 -> 289
                    is StateSlot31 -> 290
                    is CycleState05 -> 291
                    is CycleState06 -> 292
                    is CycleState07 -> 293
                    is CycleState09 -> 294
                    is CycleState08 -> 295
                    is CycleState10 -> 296
                    is CycleState11 -> 297
                    is CycleState18 -> 298
                    is CycleState19 -> 299
                    is CycleState20 -> 300
                    is CycleState21 -> 301
                    is CycleState24 -> 302
                    is CycleState25 -> 303
                    is CycleState26 -> 304
                    is CycleState27 -> 305
                    is CycleState28 -> 306
                    is CycleState29 -> 307
                    is CycleState30 -> 308
                    is CycleState31 -> 309
                    is CycleState32 -> 310
                    is CycleState33 -> 311
                    is CycleState34 -> 312
                    is CycleState35 -> 313
                    is CycleState36 -> 314
                    is CycleState37 -> 315
                    is CycleState38 -> 316
                    is CycleState39 -> 317
                    is Variant16 -> 318
                    is Variant25 -> 319
                    is Variant26 -> 320
                    is Variant28 -> 321
                    is Variant29 -> 322
                    is Variant30 -> 323
                    is Variant31 -> 324
                    is Variant32 -> 325
                    is Variant33 -> 326
                    is Variant34 -> 327
                    is Variant35 -> 328
                    is Variant36 -> 329
                    is Variant37 -> 330
                    is Variant40 -> 331
                    is Variant42 -> 332
                    is Variant43 -> 333
                    is Variant44 -> 334
                    is Variant45 -> 335
                    is Variant49 -> 336
                    is Variant48 -> 337
                    is Variant50 -> 338
                    is StateOne -> 339
                    is StateThree -> 340
                    is StateFour -> 341
                    is CycleState02 -> 342
                    is CycleState03 -> 343
                    is CycleState04 -> 344
                    is StateFive -> 345
                    is StateSix -> 346
                    is StateSeven -> 347
                    is StateTen -> 348
                    is StateEleven -> 349
                    is StateFifteen -> 350
                    is StateSixteen -> 351
                    is StateSeventeen -> 352
                    is StateEighteen -> 353
                    is StateNineteen -> 354
                    is StateTwenty -> 355
                    is StateTwentyThree -> 356
                    is StateTwentyFour -> 357
                    is StateTwentyFive -> 358
                    is StateTwentySix -> 359
                    is StateFiftyTwo -> 360
                    is CycleState45 -> 361
                    is CycleState53 -> 362
                    is CycleState12 -> 363
                    is CycleState13 -> 364
                    is CycleState14 -> 365
                    is CycleState15 -> 366
                    is CycleState16 -> 367
                    is CycleState17 -> 368
                    is CycleState23 -> 369
                    is CycleState22 -> 370
                    is CycleState40 -> 371
                    is StateFiftyFive -> 372
                    is CycleState01 -> 373
                    is CycleState47 -> 374
                    is SingletonState122 -> 375
                    is SingletonState132 -> 376
                    is SingletonState172 -> 377
                    is Kind378 -> 378
                    is SingletonState442 -> 379
                    is StateSlot10 -> 380
                    is Variant54 -> 381
                    is Variant55 -> 382
                    is Variant51 -> 383
                    is Variant52 -> 384
                    is Variant53 -> 385
                    is StateNine -> 386
                    is StateTwentyOne -> 387
                    is StateTwentyTwo -> 388
                    is CycleState46 -> 389
                    is StateFiftyThree -> 390
                    is SingletonState43 -> 391
                    is StateTwentySeven -> 392
                    is Variant27 -> 393
                    is StateEight -> 394
                    is StateFortyOne -> 395
                    is StateFortyTwo -> 396
                    is StateFortyThree -> 397
                    is StateFortySix -> 398
                    is StateFortySeven -> 399
                    is StateFortyFive -> 400
                    is StateFortyFour -> 401
                    is StateThirtySix -> 402
                    is StateThirtySeven -> 403
                    is StateThirtyNine -> 404
                    is StateForty -> 405
                    is StateThirtyEight -> 406
                    is StateFiftyOne -> 407
                    is StateFortyEight -> 408
                    is StateFifty -> 409
                    is StateFortyNine -> 410
                    is StateTwelve -> 411
                    is StateFourteen -> 412
                    is StateThirteen -> 413
                    is Variant21 -> 414
                    is Variant22 -> 415
                    is Variant24 -> 416
                    is Variant23 -> 417
                    is Variant17 -> 418
                    is Variant18 -> 419
                    is Variant19 -> 420
                    is Variant20 -> 421
                    is StateThirty -> 422
                    is StateTwentyNine -> 423
                    is StateThirtyTwo -> 424
                    is StateThirtyOne -> 425
                    is StateThirtyFour -> 426
                    is StateThirtyThree -> 427
                    is Variant41 -> 428
                    is Kind429 -> 429
                    is Kind430 -> 430
                    is Kind431 -> 431
                    is StateSlot27 -> 432
                    is Kind433 -> 433
                    is Kind434 -> 434
                    is NoneState -> 435
                    is StateSlot15 -> 436
                    is StateSlot26 -> 437
                    is FailedState -> 438
                    is Kind439 -> 439
                    is SingletonVariant10 -> 440
                    is SingletonVariant11 -> 441
                    is Kind442 -> 442
                    is SingletonVariant13 -> 443
                    is Kind444 -> 444
                    is Kind445 -> 445
                    is Kind446 -> 446
                    is Kind447 -> 447
                    is Kind448 -> 448
                    is SingletonVariant20 -> 449
                    is Kind450 -> 450
                    is Kind451 -> 451
                    is SingletonVariant23 -> 452
                    is SingletonVariant24 -> 453
                    is SingletonVariant26 -> 454
                    is Kind455 -> 455
                    is StateSlot47 -> 456
                    is StateSlot48 -> 457
                    is SingletonVariant28 -> 458
                    is Kind459 -> 459
                    is SingletonVariant30 -> 460
                    is Kind461 -> 461
                    is Kind462 -> 462
                    is Kind463 -> 463
                    is Kind469 -> 469
                    is SingletonVariant34 -> 470
                    is Kind471 -> 471
                    is StateSlot12 -> 464
                    is StateSlot13 -> 465
                    is StateSlot14 -> 466
                    is Kind467 -> 467
                    is SingletonVariant38 -> 468
                }
                /**
                 * Shared by every case, because companion members belong to the class rather than
                 * to any instance. Calling registryLazy from any case object or from outside
                 * reaches the same holder.
                 */
                public companion object {
                    /**
                     * lazy with no mode argument uses Kotlin's synchronized mode, so concurrent
                     * first readers build only one VariantKindRegistry and all of them get it. If
                     * the constructor throws, the exception reaches the reader and no value is
                     * stored. The next read of value runs the constructor again instead of caching
                     * the failure.
                     */
                    private val registryLazyHolder: Lazy<VariantKindRegistry> = lazy { VariantKindRegistry() }
                    /**
                     * Exposes the Lazy wrapper itself, not the registry. Reading this property
                     * never builds anything; construction happens only when a caller reads value
                     * on the result or delegates a property to it with by.
                     */
                    public val registryLazy: Lazy<VariantKindRegistry>
                        get() {
                            // Returns the same Lazy object on every call. A registry built through
                            // one reference is therefore seen by all others, and isInitialized
                            // reports the shared state.
                            return registryLazyHolder
                        }
                }
            }
