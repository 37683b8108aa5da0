import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeSet;

/**************************************************************************************
 * Signal- Direction. <br>
 * has A Nr, a reference to the respective track node, a Position, a rotation<br>
 * and a String to pass through.<br>
 */

class TSTrItm01T implements Serializable {

  /** Identification String */
  protected final static String IdStr = " 3.4.00 10.08.2008";

  /** known Trk Node: ID, -1 if not set */
  private int TrNdeNr = -1;

  /** the parent track node, null if not set */
  private TSTrNde TrNde;

  /** Position on TrackNode */
  private TSQPos Pos;

  /** Rotation relativ to track node */
  private double R = Double.NaN;

  /** the parameter to pass */
  private String Stmt;

  /**
   * TrNdeNr -1 and R NaN come from the field initialisers, which also run for this constructor.
   */
  protected TSTrItm01T() { }


  /**************************************************************************************
    * Construct a pure Dir blindly.
    * 
    * @param n ID of TrkNode
    * @param t TrkNode
    * @param s String to pass through
    */

  protected TSTrItm01T(int n, TSTrNde t, String s) {

    this();
    TrNdeNr = n;
    TrNde = t;
    Stmt = s;

  }


  /*****************************************************************************************
    * Add a height to the position of this Dir.
    * Used to change the profile on an inclined tile.
    * 
    * @param z Height to add
    * @return null or the error Msg
    */

  protected String adjHgt(double z) {

    if (Pos == null) return TSLogg.getKey("TSIt01A1");                 // error msg

    Pos.addPosY(z);

    return null;
  }


  /***************************************************************************************** 
    * change the direction, check for NaN
    * 
    * @param r direction to set
    * @return old direction
    */

  protected double chgDir

    (double r) {

    double d = R;

    // NaN leaves R unchanged, so chgDir(NaN) just reads the current direction.
    if (!Double.isNaN(r)) R = r;

    return d;
  }




  /**************************************************************************************
    *
    * Check if references TrkNode is part of known TrkNodes.<br>
    * 
    * @param l list of known TrkNodes; null skips this check
    * @return null|error
    */

  protected String chkTrN

    (ArrayList<TSTrNde> l) {

    if (TrNde == null) return TSLogg.getKey("TSIt01T1");

    int x,y;                                           // temp Nr, Typ

    x = TrNde.getNr(true);                             // Nr of node referenced

    // Node types below 3 are rejected before the list is searched.
    if ((y = TrNde.getTyp()) < 3) return TSLogg.getMsg("TSIt01T2", "" + x, y);

    if (l == null) return null;                        // ok, but have not checked

    if (l.contains(TrNde)) return null;                // OK, found in list

    return TSLogg.getMsg("TSIt01T3", x);               // not found in list
  }

  /*****************************************************************************************
    * Create a String for the default file.<p>
    * Creates the line for Dir (l == 0) or RDir
    * 
    * @param l indent level
    * @param v if fault, creates an Error msg instead of null
    * @param n for error msg
    * @return a String for a subclassed TrItm, see there for details
    */

  protected String crDef

    (int l, boolean v, int n) {

    int i;

    if (l == 0) {                                      // compact Dir

      // The node's new number is used when one is linked; otherwise the stored number TrNdeNr is
      // written.
      if (TrNde == null) i = TrNdeNr; else i = TrNde.getNr(false);

      // Stmt must supply its own leading space and values, since nothing is inserted after the
      // number.
      return "\t\t\t\tTrSignalDir ( " + i + Stmt + ")";

    }

    int t;

    // Without a node, getNdeTyp returns 0, so a missing node is refused like a type below 3.
    if ((t = getNdeTyp()) < 3) {
      if (v) return TSLogg.getMsg("TSIt01CB", null, n, t);
      return null;
    }

    String s;

    if (Pos == null) {

      // Which placeholder and error apply depends only on l being divisible by 3, 5 or 7; l 15
      // both picks the "? ?" filler and, with v set, returns the error.
      if ((l % 3) == 0) {
        if (v && ((l % 5) == 0)) return TSLogg.getMsg("TSIt01CC", n);
        s = " 0 0 0 ? ?";
      }

      else {
        if (v && ((l % 7) == 0)) return TSLogg.getMsg("TSIt01CD", n);
        s = " 0 0 0 0 0";                              // garnix
      }

    } else {

      // A position with no WorldItem reference still writes its values unless l is a multiple of 5
      // and v is set.
      if (Pos.noRef()) {                               // WorldItem fehlt
        if (v && ((l % 5) == 0)) return TSLogg.getMsg("TSIt01CE", n);
      }

      s = Pos.getPos(1);

    }

    // R is written after the position; it is NaN if chgDir never set it.
    return "\t\t\tTrSignalRDir (" + s + TSUtil.putFV(R, 0) + " )";
  }


  /**************************************************************************************
    * create a copy of the Position
    * 
    * @return Position, null if Pos was null
    */

  protected TSQPos crPos() {

    // The returned copy is separate, so editing it does not move this direction.
    if (Pos == null) return null;

    else return new TSQPos(Pos);

  }


  /**************************************************************************************
    * Go through the WorldList and checks if there is a WorldItem on this
    * Position.
    *
    * @param t Tree to search
    * @return null or the Quad holding the WorldItem
    */

  protected TSQuad fndWrld

    (TreeSet<TSQuad> t) {

    if (Pos == null) return null;

    return Pos.fndWrld(t);
  }


  /**************************************************************************************
    * Return getTyp() of TrNde.
    * @return 0 if TrNde == null
    */

  protected int getNdeTyp() {

    if (TrNde == null) return 0;

    else return TrNde.getTyp();
  }





  /**************************************************************************************
    * set the new QPos Pos.
    * 
    * @param p New QPos
    * @return old
    */

  protected TSQPos setPos(TSQPos p) {

    TSQPos z = Pos;

    Pos = p;

    return z;

  }

  /**************************************************************************************
    * Print the TSIt01T portions
    * 
    * @return &lt;&lt;this.TrNde&gt;&gt;&lt;&lt;Pos&gt;&gt;&lt;R&gt;'_Stmt_'
    */

  protected final String toStr() {

    if (TrNde == null) return "TrItm01T{<null>}";

    String s = "TrItm01T{" + TrNde.getNr(true) + "(" + TrNde.getNr(false) + ")-(";

    s += (Pos != null) ? Pos.toStr() : "<null>";

    return s + ")-" + R + "-'" + Stmt + "'}";

  }

}
