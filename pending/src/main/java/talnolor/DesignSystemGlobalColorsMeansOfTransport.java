/*
 * Holds thirty colour values, one per transport mode, in a final value class. The constructor sets
 * every field once, and no method changes a field afterwards. Equality, hashing and the text form
 * all walk the fields in the same declaration order, from walk to moped. Each method hands the
 * per-value work to a helper: ColorValue.areEqual compares, HashCombiner hashes, and ColorAppender
 * and DesignSystemFormatter write the text.
 */
package talnolor;

/**
 * Immutable set of one colour value per transport mode, each stored as a long. The values are
 * compared through ColorValue, not ==.
 */
public final class DesignSystemGlobalColorsMeansOfTransport {
    /**
     * Every field is a primitive long, so none can be null. The class has no getters, so callers
     * read these public fields directly.
     */
    public final long walk;
    public final long transfer;
    public final long bike;
    public final long bikeSharing;
    public final long car;
    public final long eCar;
    public final long carSharing;
    public final long carPooling;
    public final long taxi;
    public final long ast;
    public final long bus;
    public final long parkRide;
    public final long bikeRide;
    public final long wheelchair;
    public final long bikeCr;
    public final long carCr;
    public final long suburbanTrain;
    public final long regional;
    public final long subway;
    public final long tram;
    public final long intercity;
    public final long intercityExpress;
    public final long generic;
    public final long ship;
    public final long plane;
    public final long cableway;
    public final long aerialCableway;
    public final long scooter;
    public final long more;
    public final long moped;

    /**
     * All thirty parameters are longs in field order. Swapped arguments still compile, so call
     * sites must keep this order.
     */
    public DesignSystemGlobalColorsMeansOfTransport(long walk, long transfer, long bike, long bikeSharing, long car, long eCar, long carSharing, long carPooling, long taxi, long ast, long bus, long parkRide, long bikeRide, long wheelchair, long bikeCr, long carCr, long suburbanTrain, long regional, long subway, long tram, long intercity, long intercityExpress, long generic, long ship, long plane, long cableway, long aerialCableway, long scooter, long more, long moped) {
        // The constructor copies each argument straight into its field with no range or validity
        // check, so any long, including zero or a negative value, is stored as given.
        this.walk = walk;
        this.transfer = transfer;
        this.bike = bike;
        this.bikeSharing = bikeSharing;
        this.car = car;
        this.eCar = eCar;
        this.carSharing = carSharing;
        this.carPooling = carPooling;
        this.taxi = taxi;
        this.ast = ast;
        this.bus = bus;
        this.parkRide = parkRide;
        this.bikeRide = bikeRide;
        this.wheelchair = wheelchair;
        this.bikeCr = bikeCr;
        this.carCr = carCr;
        this.suburbanTrain = suburbanTrain;
        this.regional = regional;
        this.subway = subway;
        this.tram = tram;
        this.intercity = intercity;
        this.intercityExpress = intercityExpress;
        this.generic = generic;
        this.ship = ship;
        this.plane = plane;
        this.cableway = cableway;
        this.aerialCableway = aerialCableway;
        this.scooter = scooter;
        this.more = more;
        this.moped = moped;
    }

    /**
     * Compares every field in declaration order and returns false at the first mismatch. A new
     * field must be added here, in hashCode and in toString.
     */
    @Override
    public final boolean equals(Object o) {
        // Returns true for an instance compared with itself before any field is read or any
        // ColorValue call is made.
        if (this == o) {
            return true;
        } else if (!(o instanceof DesignSystemGlobalColorsMeansOfTransport)) {
            return false;
        } else {
            DesignSystemGlobalColorsMeansOfTransport other = (DesignSystemGlobalColorsMeansOfTransport)o;
            // Only walk is copied into a local before its comparison. The later branches read the
            // other instance's fields inline, with the same effect.
            long otherWalk = other.walk;
            // Example: two instances that differ only in moped pass the twenty-nine earlier tests
            // and fail only at the last branch. The work done before a mismatch is found grows
            // with how late the differing field is declared.
            if (!ColorValue.areEqual(walk, otherWalk)) {
                return false;
            } else if (!ColorValue.areEqual(transfer, other.transfer)) {
                return false;
            } else if (!ColorValue.areEqual(bike, other.bike)) {
                return false;
            } else if (!ColorValue.areEqual(bikeSharing, other.bikeSharing)) {
                return false;
            } else if (!ColorValue.areEqual(car, other.car)) {
                return false;
            } else if (!ColorValue.areEqual(eCar, other.eCar)) {
                return false;
            } else if (!ColorValue.areEqual(carSharing, other.carSharing)) {
                return false;
            } else if (!ColorValue.areEqual(carPooling, other.carPooling)) {
                return false;
            } else if (!ColorValue.areEqual(taxi, other.taxi)) {
                return false;
            } else if (!ColorValue.areEqual(ast, other.ast)) {
                return false;
            } else if (!ColorValue.areEqual(bus, other.bus)) {
                return false;
            } else if (!ColorValue.areEqual(parkRide, other.parkRide)) {
                return false;
            } else if (!ColorValue.areEqual(bikeRide, other.bikeRide)) {
                return false;
            } else if (!ColorValue.areEqual(wheelchair, other.wheelchair)) {
                return false;
            } else if (!ColorValue.areEqual(this.bikeCr, other.bikeCr)) {
                return false;
            } else if (!ColorValue.areEqual(carCr, other.carCr)) {
                return false;
            } else if (!ColorValue.areEqual(suburbanTrain, other.suburbanTrain)) {
                return false;
            } else if (!ColorValue.areEqual(regional, other.regional)) {
                return false;
            } else if (!ColorValue.areEqual(subway, other.subway)) {
                return false;
            } else if (!ColorValue.areEqual(tram, other.tram)) {
                return false;
            } else if (!ColorValue.areEqual(intercity, other.intercity)) {
                return false;
            } else if (!ColorValue.areEqual(intercityExpress, other.intercityExpress)) {
                return false;
            } else if (!ColorValue.areEqual(generic, other.generic)) {
                return false;
            } else if (!ColorValue.areEqual(ship, other.ship)) {
                return false;
            } else if (!ColorValue.areEqual(plane, other.plane)) {
                return false;
            } else if (!ColorValue.areEqual(cableway, other.cableway)) {
                return false;
            } else if (!ColorValue.areEqual(aerialCableway, other.aerialCableway)) {
                return false;
            } else if (!ColorValue.areEqual(scooter, other.scooter)) {
                return false;
            } else if (!ColorValue.areEqual(more, other.more)) {
                return false;
            } else if (!ColorValue.areEqual(moped, other.moped)) {
                return false;
            } else {
                // Reached only when all thirty comparisons held.
                return true;
            }
        }
    }

    @Override
    public final int hashCode() {
        ColorValue.Companion hasher = ColorValue.Companion;
        // Starts from walk's hash times 31 and folds each later field in through HashCombiner with
        // multiplier 31. Moped's hash is added last without a multiplier. Reordering the fields
        // changes every hash value, though equality is unaffected.
        int hash = Long.hashCode(walk) * 31;
        // Long.hashCode folds a long into an int by XORing its upper and lower 32 bits. So walk =
        // 1 gives 1 and a seed of 31 here. Walk = 0x100000001 gives 0 because the two halves
        // cancel, so the seed is 0 too. The multiplication by 31 wraps silently on int overflow
        // instead of failing.
        int hash1 = HashCombiner.combine(this.transfer, hash, 31);
        int hash2 = HashCombiner.combine(bike, hash1, 31);
        int hash3 = HashCombiner.combine(bikeSharing, hash2, 31);
        int hash4 = HashCombiner.combine(car, hash3, 31);
        int hash5 = HashCombiner.combine(eCar, hash4, 31);
        int hash6 = HashCombiner.combine(carSharing, hash5, 31);
        int hash7 = HashCombiner.combine(carPooling, hash6, 31);
        int hash8 = HashCombiner.combine(this.taxi, hash7, 31);
        int hash9 = HashCombiner.combine(ast, hash8, 31);
        int hash10 = HashCombiner.combine(bus, hash9, 31);
        int hash11 = HashCombiner.combine(parkRide, hash10, 31);
        int hash12 = HashCombiner.combine(bikeRide, hash11, 31);
        int hash13 = HashCombiner.combine(wheelchair, hash12, 31);
        // Each step takes the previous accumulator as its input, so swapping any two of these
        // calls changes the result even when the field values stay the same.
        int hash14 = HashCombiner.combine(bikeCr, hash13, 31);
        int hash15 = HashCombiner.combine(carCr, hash14, 31);
        int hash16 = HashCombiner.combine(suburbanTrain, hash15, 31);
        int hash17 = HashCombiner.combine(regional, hash16, 31);
        int hash18 = HashCombiner.combine(subway, hash17, 31);
        int hash19 = HashCombiner.combine(tram, hash18, 31);
        int hash20 = HashCombiner.combine(intercity, hash19, 31);
        int hash21 = HashCombiner.combine(intercityExpress, hash20, 31);
        int hash22 = HashCombiner.combine(generic, hash21, 31);
        int hash23 = HashCombiner.combine(ship, hash22, 31);
        int hash24 = HashCombiner.combine(plane, hash23, 31);
        int hash25 = HashCombiner.combine(cableway, hash24, 31);
        int hash26 = HashCombiner.combine(aerialCableway, hash25, 31);
        int hash27 = HashCombiner.combine(scooter, hash26, 31);
        // Example: if this accumulator is 100 and moped is 5, Long.hashCode(5) is 5 and hashCode
        // returns 105. The final addition also wraps on int overflow, so the result can be
        // negative.
        int hash28 = HashCombiner.combine(more, hash27, 31);
        // Matches equals: the same thirty fields and nothing else feed the result.
        return Long.hashCode(moped) + hash28;
    }

    @Override
    public final String toString() {
        // Each append writes one value followed by the label of the next field, so the labels run
        // one field ahead. Example: walk's value is followed by ", transfer=". Moped is written
        // last, and the ')' closes the string.
        StringBuilder builder = new StringBuilder("DesignSystemGlobalColorsMeansOfTransport(walk=");
        // The builder already ends with "walk=", so this first call supplies walk's value. The
        // separator text in each call must name the field passed in the next call, or the labels
        // fall out of step with the values they precede.
        ColorAppender.append(walk, builder, ", transfer=");
        ColorAppender.append(transfer, builder, ", bike=");
        ColorAppender.append(bike, builder, ", bikeSharing=");
        ColorAppender.append(bikeSharing, builder, ", car=");
        ColorAppender.append(car, builder, ", eCar=");
        ColorAppender.append(eCar, builder, ", carSharing=");
        ColorAppender.append(carSharing, builder, ", carPooling=");
        ColorAppender.append(carPooling, builder, ", taxi=");
        ColorAppender.append(taxi, builder, ", ast=");
        ColorAppender.append(ast, builder, ", bus=");
        ColorAppender.append(bus, builder, ", parkRide=");
        ColorAppender.append(parkRide, builder, ", bikeRide=");
        ColorAppender.append(bikeRide, builder, ", wheelchair=");
        ColorAppender.append(wheelchair, builder, ", bikeCr=");
        // Fields with odd names such as bikeCr, carCr and ast are labelled exactly as declared, so
        // renaming a field means editing the separator string in the call before it as well.
        ColorAppender.append(bikeCr, builder, ", carCr=");
        ColorAppender.append(carCr, builder, ", suburbanTrain=");
        ColorAppender.append(suburbanTrain, builder, ", regional=");
        ColorAppender.append(regional, builder, ", subway=");
        ColorAppender.append(subway, builder, ", tram=");
        ColorAppender.append(tram, builder, ", intercity=");
        ColorAppender.append(intercity, builder, ", intercityExpress=");
        ColorAppender.append(intercityExpress, builder, ", generic=");
        ColorAppender.append(generic, builder, ", ship=");
        ColorAppender.append(ship, builder, ", plane=");
        ColorAppender.append(plane, builder, ", cableway=");
        ColorAppender.append(cableway, builder, ", aerialCableway=");
        ColorAppender.append(aerialCableway, builder, ", scooter=");
        ColorAppender.append(scooter, builder, ", more=");
        // This is the last ColorAppender call. Its separator introduces moped, which is written by
        // a different helper below.
        ColorAppender.append(more, builder, ", moped=");
        // Only moped goes through DesignSystemFormatter, which receives the closing character
        // instead of a label. Its return value becomes the method's result, so the builder is not
        // converted to a String here.
        return DesignSystemFormatter.appendFormatted(moped, builder, ')');
    }
}
