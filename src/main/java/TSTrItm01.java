import java.util.ArrayList;

/**************************************************************************************
 * Signal Item. <br>
 * Own Pos: Anchor TrkNode, WorldItem Position.<br>
 * Keeps the TrSignalType data and the signal directions.
 */

class TSTrItm01 extends TSTrItm {

  /** Identification String */
  protected final static String IdStr = " 3.6.04 05.10.2011";

  /** ArrayList of SignalDirs */
  private ArrayList<TSTrItm01T> SgDir;

  // --------------------- TrSignalType data -----------------------------

  /** Signaltype Flags */
  private int Opt;

  /** Signal Position */
  private int Pos;

  /** Distance */
  private double Abst;

  /** ref to the signal type */
  private TSSigTyp SgR;

  /** String name */
  private String Name;

  // --------------------- TrSignalType end ------------------------------


  protected TSTrItm01() { Opt = Integer.MIN_VALUE; }


  /**************************************************************************************
    * Constructor
    *
    * @param n ID
    */

  protected TSTrItm01

    (int n) {

    // Type 1 ties this class to "SignalItem" in getName.
    super(1, n);                                       // Ich bin ein Signal

    SgDir = null;                                      // Signal Directions not yet set

    // MIN_VALUE marks the signal flags as not set yet; they are written in hex in either case.
    Opt = Integer.MIN_VALUE;
    Pos = 0;
    Abst = 0.0;
    SgR = null;
    Name = null;

  }


  /**************************************************************************************
    * Copy a TrItmSgnl with a new ID
    *
    * @param sg to be copied
    * @param x ID
    * @param sgD true: share the signal directions
    */

  protected TSTrItm01

    (TSTrItm01 sg, int x, boolean sgD) {

    super(sg, 1, x);

    // With sgD true both items share one list, so a change through getSgD shows in both. Otherwise
    // SgDir stays null and the directions mask bit 22 is cleared.
    if (sgD) SgDir = sg.SgDir;                         // Übernahme
    else clrMsk(22);                                   // Löschen

    Opt = sg.Opt;
    Pos = sg.Pos;
    Abst = sg.Abst;
    SgR = sg.SgR;                                      // Ref to signal type
    Name = sg.Name;

  }


  /***************************************************************************************** 
    * Change the reference to the current signal
    * 
    * @param s new SignalType to set
    * @return null or old ref
    */

  protected TSSigTyp chgSigT

    (TSSigTyp s) {

    TSSigTyp t = SgR;

    if (s != null) {
      SgR = s;

      // The name is taken from the type only when that type has mask bit 16; otherwise the old
      // Name stays.
      if (SgR.chkMsk(16)) Name = SgR.getNme();
    }

    return t;
  }



  /***************************************************************************************** 
    * check Dirs list and set Msks
    * 
    * @return TRUE if changes
    */

  protected boolean chkSgD() {

    // The mask is cleared first; the result tells whether it was set before.
    boolean b = clrMsk(22);

    if (SgDir == null) return b;

    // An empty list is replaced by null, so crDef writes no TrSignalDirs block for it.
    if (SgDir.size() <= 0) {
      SgDir = null;
      return b;
    }

    // A mask that was set is restored only when the list has entries; this path always returns
    // false.
    if (b) setMsk(22);

    return false;
  }



  /***************************************************************************************** 
    * Create a String for the default file
    * May be overwritten by subclasses.
    * 
    * @param t index within the item
    * @param i Part of subitm
    * @param v if fault, creates an Error msg instead of null
    * @param l indent level (0:\t\t\t, 1:\t\t), default is 0
    * @return a String for a subclassed TrItm, see there for details
    */

  protected String crDef

    (int t, int i, boolean v, int l) {

    String s,p;

    p = (l == 0) ? "\t\t\t" : "\t\t";              // indentation

    if (t == 21) {

      if (i > 0) return null;

      // Pos and the distance are joined with no space between them.
      s = p + "TrSignalType ( " + TSUtil.toHex(Opt,8) + " " + Pos + TSUtil.putFV(Abst, 0) + " ";

      // The signal type's name wins over the stored Name.
      String nme = (SgR == null) ? Name : SgR.getNme();  // Name zum Sig-Stat holen

      if (nme == null) nme = "?";                      // Kein Name, Müll angeben

      return s + TSUtil.modStr(nme) + " )";            // Name ausgeben

		} else if (t == 22) {

      if (SgDir == null) {
        if (v) return TSLogg.getKey("TSIt01C1");
        return null;
      }

      int j;

      if ((j = SgDir.size()) == 0) return null;

      // Part 0 opens the block with the count; parts 1..j are the directions and part j+1 closes
      // it.
      if (i == 0) return p + "TrSignalDirs ( " + j;

      // The shift makes i index the list directly, e.g. with 3 entries parts 1..3 give entries
      // 0..2 and part 4 gives ")".
      i--;                                             // Kostet extra, aber ist lesbarer

      if (i == j) return p + ")";

      if (i > j) return null;                          // Fehler!

      TSTrItm01T lt = SgDir.get(i);

      // Level 0 writes the compact TrSignalDir form; other levels write TrSignalRDir with a
      // position and rotation.
      if (l == 0) {                                    // 3 Tabs
        if (lt == null) {
          if (v) return TSLogg.getMsg("TSIt01C2", i);
          return "\t\t\t\tTrSignalDir ( 0 0 0 0 )";
        }
        return lt.crDef(0, v, i);                      // 3 Tabs
      }

      if (lt == null) {
        if (v) return TSLogg.getMsg("TSIt01C3", i);
        return "\t\t\tTrSignalRDir ( 0 0 0 0 0 3.1415 )";
      }

      return lt.crDef(l, v, i);                        // 2 Tabs

    } else return super.crDef(t, i, v, l);             // Superklasse

  }



  /***************************************************************************************** 
    * get a ref to the array list of directions
    * 
    * @param c capacity of a new ArrayList; &lt;=0 keeps the current one
    * @return ref to array list
    */

  protected ArrayList<TSTrItm01T> getSgD

    (int c) {

    // A positive capacity discards the current list, and any shared copy keeps the old one.
    if (c > 0) SgDir = new ArrayList<TSTrItm01T>(c);

    return SgDir;
  }



  /***************************************************************************************** 
    * set options word
    * 
    * @param o options word to write
    * @return old options word
    */

  protected int setSigO

    (int o) {

    int i = Opt;
    Opt = o;
    return i;
  }


  /**************************************************************************************
    * set all Sig data. Nothing is set if n is null.
    * 
    * @param b Flags
    * @param p Position
    * @param a Distance
    * @param n Signal Name
    * @return null, or the current Name if n was null
    */

  protected String setSigT

    (int b, int p, double a, String n) {

    // A null name means nothing is set; the current name is returned so the caller can see it.
    if (n == null) return Name;

    Opt = b;
    Pos = p;
    Abst = a;
    Name = n;

    return null;
  }

  /**************************************************************************************
    * Print full Signal data
    * 
    * @return &lt;&lt;this.TrItm&gt;&gt;&lt;SgDir.size&gt;[TStr,...]<p>
    */

  protected final String toStr() {

    String s = toStr(false);         // kein ]

    if (SgDir == null) s += "[0(";
    else {

      s += "[" + SgDir.size() + "(";

      for (int i = 0; i < SgDir.size(); i++) {

        if (i > 0) s += ",";

        TSTrItm01T lt;

        if ((lt = SgDir.get(i)) == null) s += "<null>";
        else s += lt.toStr();

      }

    }

    s += ")(" +
             TSUtil.toHex(Opt, -8) + "," +
             Pos + "," +
             Abst+ ",'";

    // The type's name is shown when a type is set, as in crDef.
    if (SgR == null) s += Name + "')]}";
    else s += SgR.getNme() + "')]}";

    return s;

  }

}
