import java.util.Arrays;

/**************************************************************************************
 * Platform Item. <br>
 * Own Pos: Anchor TrkNode, WorldItem Position.<br>
 * Keeps the PlatformTrItemData and 4 strings.
 */

class TSTrItm02 extends TSTrItm {

  /** Identification String */
  protected final static String IdStr = " 3.4.00 14.07.2008";

  // --------------------- PlatformTrItemData ----------------------------

  /** Options for IRef; High Word: Reference Option */
  private int IOt;

  /** reference Counter to the respective item */
  private TSRefC IRef;

  /** Platform Data; 0:Name, 1:Station, 2:MPW, 3:NPW */
  private String[] Lne;

  // --------------------- PlatformTrItemData end ------------------------


  protected TSTrItm02() { Lne = null; }


  /**************************************************************************************
    * Constructor
    *
    * @param n ID
    */

  protected TSTrItm02

    (int n) {

    // Type 2 ties this class to "PlatformItem" in getName.
    super(2, n);                                       // Ich bin ein Platform

    IOt = 0;
    IRef = null;

    // The four slots are Name, Station, minimum wait and passengers waiting, matching cases 24 to
    // 27 of crDef.
    Lne = new String[4];                               // 4 Strings
    Arrays.fill(Lne, null);

  }


  /**************************************************************************************
    * change a line
    * 
    * @param i Line to set (0...3)
    * @param s String to chg line (null: do nothing)
    * 
    * @return the old line
    */

  protected final String chgLne

    (int i, String s) {

    // Valid lines are 0 to 3; anything else throws.
    if ((i < 0) || (i > 3)) {
      throw new IllegalArgumentException(TSLogg.getMsg("Msg901", "TSTrItm02.chgLne()", i, 1));
    }

    String t = Lne[i];

    if (s != null) {

      Lne[i] = s;                                      // Machs einfach - ueberprueft nie was !!!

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

    // The arithmetic shift gives the high 16 bits, e.g. IOt 0x00020000 frees only option 2.
    if (t == (IOt >> 16)) return false;

    return true;
  }



  /***************************************************************************************** 
    * create the string of data of this TrItem
    * 
    * @param t index within the item
    * @param i Part of subitm, skipped if &gt;0
    * @param v if fault, creates an Error msg instead of null
    * @param l indent level (0:\t\t\t, 1:\t\t), default is 0
    * @return a String for the platform data
    */

  protected String crDef

    (int t, int i, boolean v, int l) {

    String s,p;

    p = (l == 0) ? "\t\t\t" : "\t\t";

    switch (t) {

      case 21:

        if (i > 0) return null;

        s = p + "PlatformTrItemData ( " + TSUtil.toHex(IOt, 8) + " ";

        if (IRef == null) {
          if (v) return TSLogg.getKey("TSIt02C1");
          s += "0 )";
        } else {

          TSTrItm lt;

          // chgRef(null) reads the linked item without changing it; without a link, the stored
          // number is written instead.
          if ((lt = (TSTrItm) IRef.chgRef(null)) == null) {
            // MIN_VALUE is passed so chgNr only reads the number; t is reused to hold it.
            t = IRef.chgNr(Integer.MIN_VALUE);
            if (v) return TSLogg.getMsg("TSIt02C2", t);
            s += t + " )";
          } else {
           // The linked item's new number NrN is written, so renumbering flows into the file.
           s += lt.getNr(false) + " )";
          }

        }

        return s;


      case 24:

        if (i > 0) return null;

        String z;

        if ((z = Lne[0]) == null) {
          if (v) return TSLogg.getKey("TSIt02C3");
          // A missing line is written empty unless v asks for an error.
          z = "";
        }

        return p + "PlatformName (" + z + ")";


      case 25:

        if (i > 0) return null;

        if ((z = Lne[1]) == null) {
          if (v) return TSLogg.getKey("TSIt02C4");
          z = "";
        }

        return p + "Station (" + z + ")";


      case 26:

        if (i > 0) return null;

        if ((z = Lne[2]) == null) {
          if (v) return TSLogg.getKey("TSIt02C5");
          z = "";
        }

        return p + "PlatformMinWaitingTime (" + z + ")";


      case 27:

        if (i > 0) return null;

        if ((z = Lne[3]) == null) {
          if (v) return TSLogg.getKey("TSIt02C6");
          z = "";
        }

        return p + "PlatformNumPassengersWaiting (" + z + ")";


      default:

        return super.crDef(t, i, v, l);


    }

  }



  /**************************************************************************************
    * set a ref to IRef, no reset
    * 
    * @param n Nr; &lt;0 only returns the current ref
    * @param t Pos/RefOption (see TrItm)
    * @return the current IRef
    */

  protected TSRefC setIRef

    (int n,int t) {

    // A negative n is a pure read; any other n replaces the ref and its options without reset.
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
