/*
 * Pairs a format object with its builder. TypedFormatAdapter returns the format and merges the two
 * parts of a parsed intermediate into one qm5, while FormatBuilder passes field formats to a
 * wrapped jk.
 */
package talnolor

class TypedFormatAdapter : b0 {
  val actualFormat: g40<Any>

  public constructor(actualFormat: g40<Any>) {
    this.actualFormat = actualFormat
  }

  public override fun b(): g40<Any> =
      this.actualFormat

  public override fun c(): z31 =
      vm5.b

  /**
   * The intermediate must be a cs4, or the cast throws ClassCastException; b() of its a part and
   * d() of its b part feed the qm5 constructor.
   */
  public override fun d(intermediate: z31): Any {
    val incomplete = intermediate as cs4
    val datePart = incomplete.a
    val timePart = incomplete.b
    return qm5(datePart.b(), timePart.d())
  }

  class FormatBuilder : c0, q1, r1, fc1.b {
    val actualBuilder: jk<Any>

    public constructor(actualBuilder: jk<Any>) {
      this.actualBuilder = actualBuilder
    }

    public override fun a(): jk<Any> =
        this.actualBuilder

    public override fun c(separator: String) {
      // The explicit super<...> qualifiers pick which inherited default handles each call where
      // several supertypes supply one.
      super<c0>.c(separator)
    }

    public override fun d(fieldNames: Array<Function1<Any?, Unit>>, format: Function1<Any?, Unit>) {
      super<c0>.d(fieldNames, format)
    }

    public override fun e(padding: b37) {
      super<r1>.e(padding)
    }

    public override fun f(padding: b37) {
      super<r1>.f(padding)
    }

    public override fun h(padding: b37) {
      super<q1>.h(padding)
    }

    public override fun j(format: ec1<jm5>) {
      // Formats other than km5 leave the builder unchanged.
      if (format is km5) {
        this.v(format.a_4)
      }
    }

    public override fun k(padding: b37) {
      super<q1>.k(padding)
    }

    public override fun l(format: xt2<as9>) {
      // Unchecked cast, so every typed format can reach w, which passes it to the wrapped jk.
      this.w(format as xt2<Any>)
    }

    public override fun m(padding: b37) {
      super<r1>.m(padding)
    }

    public override fun o() {
      super<r1>.o()
    }

    public override fun p(dateFormat: String, format: Function1<Any?, Unit>) {
      super<c0>.p(dateFormat, format)
    }

    public override fun r(format: dn5) {
      this.l(format.a_4)
    }

    public override fun s(padding: b37) {
      super<q1>.s(padding)
    }

    public override fun u(): c0 {
      // A fresh builder over a new jk that shares no state with this one.
      val builder: c0 = FormatBuilder(jk())
      return builder
    }

    public override fun v(format: xt2<za1>) {
      this.w(format as xt2<Any>)
    }

    public fun w(format: xt2<Any>) {
      this.actualBuilder.a(format)
    }
  }
}
