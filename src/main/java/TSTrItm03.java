/**************************************************************************************
 * Siding Item. <br>
 * Own Pos: Anchor TrkNode, WorldItem Position.<br>
 * Keeps the SidingTrItemData and the siding name.
 */

class TSTrItm03 extends TSTrItm {

  /** Identification String */
  protected final static String IdStr = " 3.4.00 14.07.2008";

  // --------------------- SidingTrItemData ------------------------------

  /** Options for IRef; High Word: Reference Option */
  private int IOt;

  /** reference Counter to the respective item */
  private TSRefC IRef;

  /** Siding name */
  private String Lne;

  // --------------------- SidingTrItemData end --------------------------


  protected TSTrItm03() { }


  /**************************************************************************************
    * Constructor
    *
    * @param n ID
    */

  protected TSTrItm03

    (int n) {

    // Type 3 ties this class to "SidingItem" in getName.
    super(3, n);                                       // Ich bin ein Siding

    IOt = 0;
    IRef = null;
    Lne = null;

  }


  /**************************************************************************************
    * chg a line
    * 
    * @param i Line to set (0...0)
    * @param s String to chg line (null: do nothing)
    * 
    * @return the old line
    */

  protected final String chgLne

    (int i, String s) {

    // A siding has only line 0, the name; any other index throws.
    if (i != 0) {
      throw new IllegalArgumentException(TSLogg.getMsg("Msg901", "TSTrItm03.chgLne()", i, 1));
    }

    String t = Lne;

    if (s != null) {

      Lne = s;                                         // Machs einfach - ueberprueft nie was !!!

    }

    return t;

  }


  /**************************************************************************************
   * check if a Pos is used for a reference value.<br>
   * Only IRef may be indexed; t is compared with the high word of IOt.<br>
   * 
   *  @param t see above
   *  @return TRUE on not IOt.hi16
   */

  protected final boolean chkRO

    (int t) {

    // The high 16 bits of IOt name the one option that may be edited; all others stay read-only.
    if (t == (IOt >> 16)) return false;

    return true;
  }



  /************************************************************************************
    * create the string of data of this TrItem
    * 
    * @param t index within the item
    * @param i Part of subitm, skipped if &gt;0
    * @param v if fault, creates an Error msg instead of null
    * @param l indent level (0:\t\t\t, 1:\t\t), default is 0
    * @return a String for the siding data
    */

  protected String crDef

    (int t, int i, boolean v, int l) {

    String s,p;

    p = (l == 0) ? "\t\t\t" : "\t\t";

    switch (t) {

      case 21:

        if (i > 0) return null;

        s = p + "SidingTrItemData ( " + TSUtil.toHex(IOt, 8) + " ";

        if (IRef == null) {
          if (v) return TSLogg.getKey("TSIt03C1");
          s += "0 )";
        } else {

          TSTrItm lt;

          // With no linked item, the number kept in the ref is written; with v set, an error is
          // returned instead.
          if ((lt = (TSTrItm) IRef.chgRef(null)) == null) {
            t = IRef.chgNr(Integer.MIN_VALUE);
            if (v) return TSLogg.getMsg("TSIt03C2", t);
            s += t + " )";
          } else {
           s += lt.getNr(false) + " )";
          }

        }

        return s;

      case 24:
        String z;

        // A missing name is written empty unless v asks for an error.
        if (i > 0) return null;

        if ((z = Lne) == null) {
          if (v) return TSLogg.getKey("TSIt03C3");
          z = "";
        }

        return p + "SidingName (" + z + ")";

      default:

        return super.crDef(t, i, v, l);

    }

  }



  /**************************************************************************************
    * set a ref to IRef, no reset!<br>
    * 
    * @param n Nr; &lt;0 only returns the current ref
    * @param t Pos/RefOption (see TrItm)
    * @return the current IRef
    */

  protected TSRefC setIRef

    (int n,int t) {

    // A negative n only reads; otherwise a new ref replaces the old one along with IOt.
    if (n < 0) return IRef;

    IRef = new TSRefC(n);
    IOt = t;

    return IRef;

  }

  /**************************************************************************************
    * Print full data.
    * 
    * @return &lt;&lt;this.TrItm&gt;&gt;[iNr...]
    */

  protected final String toStr() {

    String s = toStr(false);

    s += "[";

    if (IRef == null) s += "?/<null>(<null>)";

    else {

      // Passing MIN_VALUE reads the number without changing it.
      int i = IRef.chgNr(Integer.MIN_VALUE);

      s += i + "/";
      TSTrItm lt;

      if ((lt = (TSTrItm) IRef.chgRef(null)) != null) {
        s += lt.getNr(true) + "(" + lt.getNr(false) + ")";
      } else {
        s += "<null>(<null>)";
      }
    }

    return s + "]}";
  }

}
