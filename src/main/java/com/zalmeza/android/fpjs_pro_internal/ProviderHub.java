/*
 * Gathers eight injected providers and turns their raw results into typed wrapper objects, one
 * provide method per wrapper type. Some provide methods build their wrapper directly. Others pack
 * this hub into a one-element array and route through dispatch, whose computed selector picks a
 * factory that casts args[0] back to ProviderHub. Every path then steps the two static counters,
 * which are shared by all hub instances and all methods in the class. The constructor must receive
 * usable providers, because each provide method dereferences its field directly.
 */
package com.zalmeza.android.fpjs_pro_internal;

public final class ProviderHub {
    /**
     * Static, so these counters are shared by every hub; each update stores (the other counter + a
     * constant) % 128, and since both start non-negative they stay within 0..127.
     */
    private static int primaryCounter;
    private static int secondaryCounter = 1;
    /**
     * primaryProvider serves three paths: providePrimarySource through getSource, the CPU snapshot
     * factory through getCpuInfo, and the IntValue branch of dispatch through getValue.
     */
    private final PrimaryProvider primaryProvider;
    /**
     * check supplies both the LongSource factory (getLongValue) and provideSixthSource
     * (getSource).
     */
    private final CheckProvider check;
    private final AuxProvider auxProvider;
    private final ExtraProvider extraProvider;
    /**
     * networkProvider feeds the NetworkSource factory through getSource and provideStringValue
     * through getValue.
     */
    private final NetworkProvider networkProvider;
    private final SensorProvider sensorProvider;
    /**
     * glInfoProvider is read only by the GlInfoSource factory reached through dispatch.
     */
    private final GlInfoProvider glInfoProvider;
    /**
     * settingsProvider backs provideFifthSource through getValue and provideSignalCollector
     * through getSource.
     */
    private final SettingsProvider settingsProvider;

    public ProviderHub(
            PrimaryProvider primaryProvider,
            CheckProvider check,
            AuxProvider auxProvider,
            ExtraProvider extraProvider,
            NetworkProvider networkProvider,
            SensorProvider sensorProvider,
            GlInfoProvider glInfoProvider,
            SettingsProvider settingsProvider
    ) {
        this.primaryProvider = primaryProvider;
        this.check = check;
        this.auxProvider = auxProvider;
        this.extraProvider = extraProvider;
        this.networkProvider = networkProvider;
        this.sensorProvider = sensorProvider;
        this.glInfoProvider = glInfoProvider;
        this.settingsProvider = settingsProvider;
    }

    // Picks the factory to run from an arithmetic selector computed over the arguments.
    public static Object dispatch(int index, int seed, Object[] args, int v1, int v2, int v3, int v4) {
        int notSeed = ~seed;
        int notV3 = ~v3;
        // By De Morgan, seedOnly is seed & ~index and noneWithV3 is index & ~seed & ~v3; these
        // masks feed firstTerm, secondTerm and thirdTerm.
        int seedOnly = ~(notSeed | index);
        int notIndex = ~index;
        int notIndexOrSeed = notIndex | seed;
        int noneWithV3 = ~(v3 | notIndexOrSeed);
        int firstTerm = ~(notSeed | notV3) | seedOnly | noneWithV3;
        int secondTerm = noneWithV3 | ~(notSeed | notIndex | notV3);
        int thirdTerm = ~notIndexOrSeed | seedOnly;
        // All of this is 32-bit int arithmetic, so sum * sum, linear * linear and every constant
        // product wrap modulo 2^32; selector is that wrapped value, not a bounded index.
        int sum = seed + index + v2 + -573665793 * v4 + -1595597844 * v1;
        int sumSquared = sum * sum;
        int linear = seed * 2143800573 - 1595758 + index * 2143800249 + firstTerm * -324 + secondTerm * 324
                + thirdTerm * 162 + v2 * 2143800411 + v4 * 1405922725 + v1 * -1943733020 + sumSquared * 1827733504;
        int selector = -1787860089 * seed + 959184896 + 1033409659 * index + -1473697548 * firstTerm
                + 1473697548 * secondTerm + -1410634874 * thirdTerm + -377225216 * v2 + 1316749312 * v4
                + 833617920 * v1 + 497221632 * sumSquared + linear * linear * -911933440;
        // Any selector other than 1 to 5 falls to default and yields a CpuInfoSnapshot, so a
        // caller that casts to another type would get ClassCastException there.
        switch (selector) {
            default: {
                return createCpuInfoSnapshot(args);
            }
            case 1: {
                return createGlInfoSource(args);
            }
            case 2: {
                return createLongSource(args);
            }
            case 3: {
                // Each branch takes its hub from args[0], so the array must hold a ProviderHub in
                // that slot or the cast fails.
                ProviderHub providerHub = (ProviderHub) args[0];
                IntValue intValue = new IntValue(
                        providerHub.primaryProvider.getValue()
                );
                // secondaryCounter becomes (primaryCounter + 57) % 128; from the initial 0 that is
                // 57.
                int next = primaryCounter + 57;
                secondaryCounter = next % 128;
                return intValue;
            }
            case 4: {
                return createNetworkSource(args);
            }
            case 5: {
                ProviderHub providerHub = (ProviderHub) args[0];
                FourthSource fourthSource = new FourthSource(
                        providerHub.extraProvider.getValue()
                );
                int next = secondaryCounter + 31;
                primaryCounter = next % 128;
                return fourthSource;
            }
        }
    }

    /**
     * Wraps the primary provider's CPU info, then compares two values mixed from the hub's
     * System.identityHashCode and the shared Flags value before returning the snapshot.
     */
    private static Object createCpuInfoSnapshot(Object[] args) {
        ProviderHub providerHub = (ProviderHub) args[0];
        CpuInfoSnapshot snapshot = new CpuInfoSnapshot(
                providerHub.primaryProvider.getCpuInfo()
        );
        int identity = System.identityHashCode(providerHub);
        int outsideFirstMask = ~(0x97e418d9 & identity | 0x97e418d9 ^ identity);
        int notIdentity = ~identity;
        int outsideSecondMask = ~(notIdentity | 0xab601e4c);
        int scaledFirst = -(-((outsideFirstMask & outsideSecondMask | outsideFirstMask ^ outsideSecondMask) * -1808));
        int offsetFirst = (0x8a994742 & scaledFirst) + (scaledFirst | 0x8a994742);
        int outsideThirdMask = ~(0xd7fff9fb | identity);
        int notIdentityWithFourth = notIdentity & 0x681be726 | notIdentity ^ 0x681be726;
        int outsideCombined = ~(notIdentityWithFourth & 0xab601e4c | notIdentityWithFourth ^ 0xab601e4c);
        int scaledSecond = -(-((outsideThirdMask & outsideCombined | outsideThirdMask ^ outsideCombined) * 904));
        int leftPartial = ((offsetFirst | scaledSecond) << 1) - (scaledSecond ^ offsetFirst);
        int outsideFifthMask = ~(0x549fe1b3 & identity | 0x549fe1b3 ^ identity);
        int invertedIdentity = ~identity;
        int scaledThird = (~(invertedIdentity & 0x681be726 | invertedIdentity ^ 0x681be726)
                | (outsideFifthMask & 0x401be122 | 0x401be122 ^ outsideFifthMask)) * 904;
        // Flags.shared.current() is the same source the provide methods read to fill dispatch's v
        // arguments.
        int flags = Flags.shared.current();
        int maskedFlags = ~(~flags | 0x67b2004f);
        int rightFirst = (maskedFlags & 0x62000000 | 0x62000000 ^ maskedFlags) * -374 - 811618236;
        int rightSecond = (~(~flags | 0x67b2004f) | 0x5b2004f) * 374;
        if (((leftPartial | scaledThird) << 1) - (scaledThird ^ leftPartial) <= (rightFirst & rightSecond) + (rightSecond | rightFirst)) {
            throw null;
        }
        return snapshot;
    }

    private static Object createNetworkSource(Object[] args) {
        ProviderHub providerHub = (ProviderHub) args[0];
        NetworkSource source = new NetworkSource(
                providerHub.networkProvider.getSource()
        );
        int current = primaryCounter;
        // (current & 15) + (current | 15) equals current + 15, so from 0 secondaryCounter becomes
        // 15.
        int next = (current & 15) + (current | 15);
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            int crash = 94 / 0;
        }
        return source;
    }

    private static Object createLongSource(Object[] args) {
        ProviderHub providerHub = (ProviderHub) args[0];
        LongSource source = new LongSource(
                providerHub.check.getLongValue()
        );
        int current = primaryCounter;
        // (current ^ 77) + ((current & 77) << 1) equals current + 77; from 0 secondaryCounter
        // becomes 77.
        int next = (current ^ 77) + ((current & 77) << 1);
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return source;
    }

    private static Object createGlInfoSource(Object[] args) {
        ProviderHub providerHub = (ProviderHub) args[0];
        GlInfoSource source = new GlInfoSource(
                providerHub.glInfoProvider.getSource()
        );
        // primaryCounter becomes (secondaryCounter + 119) % 128; from the initial 1 that is 120.
        int next = secondaryCounter + 119;
        primaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return source;
    }

    /**
     * Builds the wrapper straight from settingsProvider.getValue(), without going through
     * dispatch.
     */
    public final FifthSource provideFifthSource() {
        FifthSource provideFifthSource = new FifthSource(
                settingsProvider.getValue()
        );
        int next = primaryCounter + 119;
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return provideFifthSource;
    }

    public final StringValue provideStringValue() {
        StringValue provideStringValue = new StringValue(
                networkProvider.getValue()
        );
        int current = secondaryCounter;
        // Doubling a | b and subtracting a ^ b gives a + b, so this is current + 85; from 1
        // primaryCounter becomes 86.
        int next = ((current | 85) << 1) - (current ^ 85);
        primaryCounter = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return provideStringValue;
    }

    public final GlInfoSource provideGlInfoSource() {
        // The factory finds this hub in args[0]; index and seed sum to 1 (-877250697 + 877250698),
        // the label of the case that builds a GlInfoSource, which the cast on the result requires.
        Object[] args = new Object[1];
        args[0] = this;
        int i = Flags.shared.current();
        int i2 = Flags.shared.current();
        int i3 = Flags.shared.current();
        // Arguments are evaluated left to right after the three locals are set, so v1 is the
        // fourth Flags read, v2 the second, v3 the first and v4 the third.
        return (GlInfoSource) dispatch(-877250697, 877250698, args, Flags.shared.current(), i2, i, i3);
    }

    public final PrimarySource providePrimarySource() {
        PrimarySource providePrimarySource = new PrimarySource(
                primaryProvider.getSource()
        );
        int current = primaryCounter;
        int next = ((current | 117) << 1) - (current ^ 117);
        secondaryCounter = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
        return providePrimarySource;
    }

    public final NetworkSource provideNetworkSource() {
        Object[] args = new Object[1];
        args[0] = this;
        int i = Flags.shared.current();
        int i2 = Flags.shared.current();
        int i3 = Flags.shared.current();
        // Here index plus seed is 4, the case label whose factory wraps
        // networkProvider.getSource().
        return (NetworkSource) dispatch(-1060279786, 1060279790, args, Flags.shared.current(), i2, i, i3);
    }

    public final CpuInfoSnapshot provideCpuInfoSnapshot() {
        Object[] args = new Object[1];
        args[0] = this;
        int i = Flags.shared.current();
        int i2 = Flags.shared.current();
        int i3 = Flags.shared.current();
        // This pair sums to 0, and only the default branch returns a CpuInfoSnapshot, the type
        // this cast requires.
        return (CpuInfoSnapshot) dispatch(-1253893018, 1253893018, args, Flags.shared.current(), i2, i, i3);
    }

    public final ThirdSource provideThirdSource() {
        ThirdSource provideThirdSource = new ThirdSource(
                auxProvider.getSource()
        );
        // (current ^ 33) + ((current & 33) << 1) equals current + 33, so from 0 secondaryCounter
        // becomes 33.
        int current = primaryCounter;
        int next = (current ^ 33) + ((current & 33) << 1);
        secondaryCounter = next % 128;
        return provideThirdSource;
    }

    public final SignalCollector provideSignalCollector() {
        SignalCollector provideSignalCollector = new SignalCollector(
                settingsProvider.getSource()
        );
        int current = secondaryCounter;
        // This is current + 63 written as ((current | 63) << 1) - (current ^ 63); from 1
        // primaryCounter becomes 64.
        int next = ((current | 63) << 1) - (current ^ 63);
        primaryCounter = next % 128;
        if (next % 2 != 0) {
            int crash = 79 / 0;
        }
        return provideSignalCollector;
    }

    public final IntValue provideIntValue() {
        Object[] args = new Object[1];
        args[0] = this;
        int i = Flags.shared.current();
        int f2 = Flags.shared.current();
        int f3 = Flags.shared.current();
        // The pair sums to 3, the case that wraps primaryProvider.getValue() in a new IntValue.
        return (IntValue) dispatch(-752191209, 752191212, args, Flags.shared.current(), f2, i, f3);
    }

    public final FourthSource provideFourthSource() {
        Object[] args = new Object[1];
        args[0] = this;
        int i = Flags.shared.current();
        int i2 = Flags.shared.current();
        int i3 = Flags.shared.current();
        // The pair sums to 5, the case that wraps extraProvider.getValue() in a FourthSource.
        return (FourthSource) dispatch(-594986994, 594986999, args, Flags.shared.current(), i2, i, i3);
    }

    public final LongSource provideLongSource() {
        Object[] args = new Object[1];
        args[0] = this;
        int i = Flags.shared.current();
        int i2 = Flags.shared.current();
        int i3 = Flags.shared.current();
        // The pair sums to 2, the case whose factory wraps check.getLongValue() in a LongSource.
        return (LongSource) dispatch(-1677244774, 1677244776, args, Flags.shared.current(), i2, i, i3);
    }

    /**
     * Wraps the sensor provider's camera list; the resulting ValueList's getValue hands back that
     * same list reference.
     */
    public final ValueList provideValueList() {
        ValueList provideValueList = new ValueList(
                sensorProvider.getCameras()
        );
        int current = primaryCounter;
        int next = (current ^ 115) + ((current & 115) << 1);
        secondaryCounter = next % 128;
        return provideValueList;
    }

    public final SixthSource provideSixthSource() {
        SixthSource provideSixthSource = new SixthSource(
                check.getSource()
        );
        // From secondaryCounter 1 this stores 90 in primaryCounter.
        int next = secondaryCounter + 89;
        primaryCounter = next % 128;
        return provideSixthSource;
    }
}
