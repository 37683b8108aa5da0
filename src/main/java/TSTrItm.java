import java.util.TreeSet;

/**************************************************************************************
 * TSTrItm is the base class of all TrackItems.  Subclasses add the actual features. <br>
 * Each TrkItem has two Position objects, one of them is the anchor position <br>
 * to the TrkNode the TrkItem is attached to, the other one the WorldItem position. <br>
 * <br>
 * As TrkItems get attached and detached to TrkNodes, they keep track of who has them <br>
 * and how often. <br>
 * <br>
 * See indvidual class docs for details.<br>
 */

class TSTrItm extends TSOpts {

  /** Identification String */
  protected final static String IdStr = " 3.4.09 02.08.2010";

  /** type of track item, see getName(int) */
  private int Typ;

  /** Number (ID) */
  private int Nr;

  /** new Number (ID); written to the default file as TrItemId */
  private int NrN;

  /** counts, how often this item has been referenced */
  private int Cnt;

  /** the track node this item is attached to */
  private TSTrNde Nde;

  /** reference UID to the respective WorldItem */
  private TSWrld Uid;

  /** positions: 0 TrkNode, 1 WorldItem */
  private TSQPos Pos[];

  /** option bits, written with TrItemSData */
  private int Opt;

  /** value written with TrItemSData; NaN if not set yet */
  private double Offs;

  /**************************************************************************************
   * empty constructor; use with care
    */

  protected TSTrItm() {

    // Typ stays -1 here, so getName() gives "<unknown>" and chkTyp tests the mask against -1 until
    // a subclass or loader sets a real type.
    Typ = -1;
    // Pos stays null in this constructor, so adjHgt, getMsg, getPos, setPos and crPos each test
    // for a null array before indexing it.
    Pos = null;
    // NaN marks the data value as never set; setDta reports false on its first call because of
    // this.
    Offs = Double.NaN;

  }


  /**************************************************************************************
    * Constructor for a generic TrItm, does not know anything about it except the ID/type.
    * 
    * @param typ Type (TrItmType)
    * @param nr TrItm-ID/Number
    */

  protected TSTrItm(int typ, int nr) {

    Typ = typ;

    // NrN and Nr start equal; setID refuses to renumber once they differ, so setNr is the only way
    // to split them.
    NrN = nr;                                          // Eindeutige Nummer für alles
    Nr = nr;                                           // Eindeutige Nummer für alles
    Cnt = 0;                                           // Anzahl Referenzen
    Nde = null;                                        // Referenz zu Node dem das Item gehört
    Uid = null;                                        // Referenz zum WorldItem

    Opt = 0;
    Offs = Double.NaN;

    // Both slots start null; toStr prints "<null>" for them and getPos returns "? ? ? ? ?".
    Pos = new TSQPos[2];                               // Positions: TrackNode, WorldItem
    Pos[0] = null;                                     // Position to TrackNode
    Pos[1] = null;                                     // Position to Worlditem

    // Mask bit 2 flags a new item as changed; setID clears it and sets bit 16 once a final number
    // is given.
    setMsk(2);                                         // mark the TrItem as changed

  }


  /**************************************************************************************
    * Copy an existing TrItm with a new ID. The positions are shared with the original.
    *
    * @param itm is to be copied
    * @param typ must be type of instance calling
    * @param x NEW ID of this item
    */

  protected TSTrItm

    (TSTrItm itm, int typ, int x) {

    // The superclass part is copied first; every field of this class is then reset or copied by
    // hand below.
    super(itm);

    // Typ must be set from the argument, not taken from itm, so the copy carries the type of the
    // calling subclass.
    Typ = typ;                                         // Korrektur. Sonst ist es der alte.

    NrN = x;
    Nr = x;

    // A copy starts with no references, no track node and no WorldItem, even when the original has
    // them.
    Cnt = 0;
    Nde = null;
    Uid = null;

    Opt = itm.Opt;
    Offs = itm.Offs;

    // A new array is made, but the two TSQPos objects are shared, so adjHgt on the copy also moves
    // the original's TrkNode position.
    Pos = new TSQPos[2];
    Pos[0] = itm.Pos[0];                               // TrackNode
    Pos[1] = itm.Pos[1];                               // WorldItem

  }


  /***************************************************************************************** 
    * Add a height to the TrackNode position of this TrItm.
    * Used to change the profile on an inclined tile.
    * 
    * @param z Height to add
    * @return null or the error Msg
    */

  protected String adjHgt(double z) {

    // With no Pos array there is nothing to adjust, and this returns an error rather than ignoring
    // it.
    if (Pos == null) return TSLogg.getKey("TSTrItA1");

    // Type 0 (EmptyItem) accepts any height change silently, even without a TrkNode position.
    if (Typ == 0) return null;                         // Ignorieren

    if (Pos[0] == null) return TSLogg.getMsg("TSTrItA2", 0);

    Pos[0].addPosY(z);
    return null;
  }


  /**************************************************************************************
    * change a line; not supported by this class
    * 
    * @param i Line to set
    * @param s String to set
    * @throws IllegalStateException always
    * @return never returns
    */

  protected String chgLne(int i, String s) {

    // Subclasses with text lines override this; reaching it means the item has no lines.
    throw new IllegalStateException(TSLogg.getMsg("Msg906", "TSTrItm.chgLne()"));

  }


  /**************************************************************************************
    * change the reference to the respective WorldItem.
    * 
    * @param uid the new reference; null leaves it unchanged
    * @return the old reference
    */

  protected TSWrld chgRef

    (TSWrld uid) {

    TSWrld u = Uid;

    // The old reference is returned in either case, so chgRef(null) reads Uid without changing it.
    if (uid != null) Uid = uid;                        // null: keep

    return u;
  }


  /**************************************************************************************
    * compare the TrkNode of this TrItm with the TrkNode of another TrItm.
    * Returns null if either TrkNode is null.
    * 
    * @param tr what to compare with
    * @param eq TRUE: check for same, FALSE: check for difference
    * @return null|error fast
    */

  protected String chkRef

    (TSTrItm tr, boolean eq) {

    // An item not yet attached to a node cannot conflict, so this check passes when either node is
    // missing.
    if ((Nde == null) || (tr.Nde == null)) return null;      // 1 or 0 is OK

    // With eq true, identical nodes pass; with eq false, differing nodes pass. Nodes are compared
    // by identity, not by number.
    if ((tr.Nde == Nde) == eq) return null;                  // OK if match

    return TSLogg.getKey((eq) ? "TSTrItR2" : "TSTrItR1");

  }


  /**************************************************************************************
    * check if a reference value is read-only.
    * <b>DEFAULT is read-only in general!</b>
    * 
    * @param t reference option to check
    * @return boolean TRUE if do not use
    */

  protected boolean chkRO

    (int t) {

    // The base class has no reference values, so every option counts as read-only; TSTrItm02 and
    // TSTrItm03 free exactly one.
    return true;
  }




  /**************************************************************************************
    * check bitmask in Type
    * 
    * @param m Mask to check for
    * @return true if the mask is not set
    */

  protected boolean chkTyp(int m) {

    // The result is inverted: true means the mask bits are not set in Typ.
    return !chkMsk(Typ, m);
  }




  /***************************************************************************************** 
    * Create a String for the default file
    * May be overwritten by subclasses.
    * Produces <code>\t\t\tTrItemX ( y )</code><br>
    * 
    * @param t index within the item
    * @param i Part of TrackItm (skipped >0)
    * @param v if fault, creates an Error msg instead of a placeholder
    * @param l indent level (0:\t\t\t, 1:\t\t), default is 0
    * @return a String for a subclassed TrItm, see there for details
    */

  protected String crDef

    (int t, int i, boolean v, int l) {

    // Each base line is a single line, so any part after the first ends the output with null.
    if (i > 0) return null;

    // Any l other than 0 gives the two-tab indent.
    String p = (l == 0) ? "\t\t\t" : "\t\t";        // indentation

    switch (t) {

      case 16:

        // The file gets NrN, the new number, not the internal Nr.
        return p + "TrItemId ( " + NrN + " )";


      case 17:

        // Offs is still NaN when setDta was never called; the output depends on how putFV formats
        // NaN.
        return p + "TrItemSData (" + TSUtil.putFV(Offs, 0) + " " + TSUtil.toHex(Opt,8) + " )";


      case 18:

        // Pos[1] is dereferenced without a check, so the WorldItem position must be set before
        // this line is written.
        return p + "TrItemPData (" + Pos[1].getPos(2) + " )";          // WorldItem


      case 19:

        // Pos[0] must likewise be set; a null TrkNode position throws here.
        return p + "TrItemRData (" + Pos[0].getPos(1) + " )";          // TrkNode


      // Type-specific data belongs to the subclasses; the base class writes only a placeholder or
      // an error for it.
      case 21:

        if (v) return TSLogg.getMsg("TSTrItC1", getName(Typ), Nr, t);

        return p + "??? ( ??? )";


      default:

        if (v) return TSLogg.getMsg("TSTrItC2", getName(Typ), Nr, t);

        // Unknown indices yield a visible marker holding t and Nr, so the bad line can be found in
        // the file.
        return p + "TSTrItC$-Error(" + t + "{" + Nr + "})";

    }

  }


  /**************************************************************************************
    * create Position from field. Does _not_ add offset depending on Type.
    * 
    * @param i Index of Pos
    * @return null|neu Pos
    */

  protected TSQPos crPos(int i) {

    // Only indices 0 and 1 exist; anything else throws, while fndWrld returns null for the same
    // case.
    if ((i < 0) || (i > 1)) throw new IllegalArgumentException(TSLogg.getMsg("Msg901", "crPos", i, 1));

    if (Pos == null) return null;

    if (Pos[i] == null) return null;

    // A new object is returned, so changes to it do not touch the stored position.
    return new TSQPos(Pos[i]);
  }


  /**************************************************************************************
    * find the WorldItem at a position of this TrItm
    * 
    * @param t Tree to search
    * @param i index in Arr Pos[0] TrkNode, Pos[1] WorldItem
    * @return null or the Quad holding the WorldItem
    */

  protected TSQuad fndWrld

    (TreeSet<TSQuad> t, int i) {

    // Out-of-range indices give null here instead of throwing as in crPos.
    if ((i < 0) || (i > 1)) return null;

    if (Pos == null) return null;

    if (Pos[i] == null) return null;

    return Pos[i].fndWrld(t);
  }



  /***************************************************************************************** 
    * retrieve a Msg depending on Position index
    * 
    * @param i Position to use(Should be x/y)
    * @return a Message
    */

  protected String getMsg(int i) {

    // Indices 0 and 2 use the TrkNode position, 1 and 3 the WorldItem position; each slot must be
    // non-null or getPos(3) throws.
    if (Pos == null) return TSLogg.getMsg("TSTrItM0", i);

    switch (i) {

      case 0:

        return TSLogg.getMsg("TSTrItM1", Pos[0].getPos(3));

      case 1:

        return TSLogg.getMsg("TSTrItM1", Pos[1].getPos(3));

      case 2:

        return TSLogg.getMsg("TSTrItM2", Pos[0].getPos(3));

      case 3:

        return TSLogg.getMsg("TSTrItM2", Pos[1].getPos(3));

      default:

        return TSLogg.getMsg("TSTrItM9", i);

    }

  }



  /***************************************************************************************** 
    * returns the name of the TrItem of this class
    * 
    * @return the name
    */

  protected String getName() { return getName(Typ); }



  /***************************************************************************************** 
    * returns the name of the TrItem type of the parameter
    * 
    * @param t Type we want a name for
    * @return the name
    */

  protected static String getName

    (int t) {

    // These numbers must stay in step with setTyp, which maps the lowercase names back to them.
    switch (t) {

      case 0:
        return "EmptyItem";

      case 1:
        return "SignalItem";

      case 2:
        return "PlatformItem";

      case 3:
        return "SidingItem";

      case 4:
        return "SpeedPostItem";

      case 5:
        return "CarSpawnerItem";

      case 6:
        return "LevelCrItem";

      case 7:
        return "HazzardItem";

      case 8:
        return "PickupItem";

      case 9:
        return "SoundRegionItem";

      case 10:
        return "CrossoverItem";

    }

    return "<unknown>";
  }


  /***************************************************************************************** 
    * return the value of a Nr
    * 
    * @param n if true, returns Nr. default: NrN
    * @return current TrItm-ID
    */

  protected int getNr

    (boolean n) { return (n) ? Nr : NrN; }


  /***************************************************************************************** 
    * return the value of a Position
    * 
    * @param i index in Arr Pos[0] TrkNode, Pos[1] WorldItem
    * @param o type of output; see TSQPos.getPos(int)
    * @return the position string or an error msg
    */

  protected String getPos

    (int i, int o) {

    if (Pos == null) return TSLogg.getMsg("TSTrItP1", i);

    // Pos.length is always 2 here, so valid indices are 0 and 1.
    if ((i < 0) || (i >= Pos.length)) return TSLogg.getMsg("TSTrItP2", i, Pos.length-1);

    if (Pos[i] == null) return "? ? ? ? ?";

    return Pos[i].getPos(o);
  }


  /***************************************************************************************** 
    * return the Type of TrItem
    * 
    * @return Type of TrItm
    */

  protected int getTyp() { return Typ; }


  /**************************************************************************************
    * Increase or decrease the count how often this item has been referenced. <br>
    * The count never drops below 0.
    * 
    * @param dn to be added to Cnt
    * @return the previous count
    */

  protected final int incCnt

    (int dn) {

    int i = Cnt;

    // Decrements are capped at the current count, e.g. Cnt 2 with dn -5 becomes 0, not -3.
    if (dn < 0) dn = Math.max(dn, -Cnt);               // never below 0
    Cnt += dn;                                         // Counter für Anzahl

    // The count from before the change is returned, so the caller can tell whether this was the
    // first or last reference.
    return i;
  }



  /**************************************************************************************
    * Set data values
    * 
    * @param d Offset/Freq/Speed... value
    * @param o Options bit field
    * @return true if a Value was overwritten, false on first time
    */

  protected final boolean setDta

    (double d, int o) {

    // This must be read before Offs is overwritten, as it reports whether a value existed. Setting
    // NaN makes the next call report false again.
    boolean b = !Double.isNaN(Offs);

    Offs = d;

    Opt = o;

    return b;
  }



  /**************************************************************************************
    * Set ID/Number. <br>
    * If Nr and NrN differ nothing is set and MinValue is returned.
    * 
    * @param id TrItm-ID to set
    * @param p if true, the masks are left unchanged
    * @return old Nr, or Integer.MIN_VALUE if Nr and NrN differ
    */

  protected int setID

    (int id, boolean p) {

    // Once setNr has made NrN differ from Nr, this refuses and returns MIN_VALUE, leaving both
    // numbers unchanged.
    if (Nr != NrN) return Integer.MIN_VALUE;           // error

    int x = Nr;

    NrN = id;                                          // set it right in Struct
    Nr = id;

    // With p true the numbers change but the change mask bits 2 and 16 stay as they are.
    if (p) return x;                                   // do not set but return old

    // Clearing bit 2 and setting bit 16 marks the renumbering as done.
    clrMsk(2);                                         // finally done!
    setMsk(16);

    return x;
  }




  /**************************************************************************************
    * set a ref for the respective WorldItem; does nothing in this class.
    * 
    * @param n Nr
    * @param t Type (see TrItm)
    * @return null
    */

  protected TSRefC setIRef(int n,int t) { return null; }


  /**************************************************************************************
    * set the new Number. <br>
    * Does not change the masks!
    * 
    * @param x ID to set
    * @return old NrN value
    */

  protected int setNr

    (int x) {

    // Negative numbers are refused; zero is allowed. Nr and the masks are left as they are.
    if (x < 0) throw new IllegalArgumentException(TSLogg.getMsg("Msg901", "TSTrItem.setNr()", x, 1));

    int n = NrN;

    NrN = x;

    return n;
  }


  /**************************************************************************************
    * copy a position to this TrItm. Nothing is recalculated, derived stuff is the 
    * user's job
    * 
    * @param i index in Arr Pos[0] TrkNode, Pos[1] WorldItem
    * @param p Position to set
    * @return null or error msg
    */

  protected String setPos

    (int i, TSQPos p) {

    // The range is checked before the null array, so a bad index reports P0 even when Pos is null.
    if ((i < 0) || (i > 1)) return TSLogg.getMsg("TSTrItP0", i);

    if (Pos == null) return TSLogg.getMsg("TSTrItP1", i);

    // The old position is handed back through the shared TSUtil.RetVal, not the return value; read
    // it before any other call overwrites it.
    TSUtil.RetVal = Pos[i];                            // hand back the old position

    // The given object is stored by reference, not copied; null clears the slot.
    Pos[i] = p;

    return null;
  }


  /**************************************************************************************
    * set a reference to the refering track node.
    * 
    * @param n TrkNode Obj to set
    * @return null or old TrkNode
    */

  protected TSTrNde setTrNde

    (TSTrNde n) {

    TSTrNde p = Nde;

    // Only the link is replaced; the reference count is not changed here.
    Nde = n;

    return p;
  }


  /**************************************************************************************
    * set TrItm Typ from String.<p>
    * 
    * @param s String to attempt to expand
    * @return -1: unknown, -2: null, else identified Typ
    */

  protected static int setTyp

    (String s) {

    // Matching is exact and case-sensitive, so callers must pass lowercase names; the numbers
    // match getName(int).
    if (s == null) return -2;

    if (s.equals("emptyitem")) return 0;

    if (s.equals("signalitem")) return 1;

    if (s.equals("platformitem")) return 2;

    if (s.equals("sidingitem")) return 3;

    if (s.equals("speedpostitem")) return 4;

    if (s.equals("carspawneritem")) return 5;

    if (s.equals("levelcritem")) return 6;

    if (s.equals("hazzarditem")) return 7;

    if (s.equals("pickupitem")) return 8;

    if (s.equals("soundregionitem")) return 9;

    if (s.equals("crossoveritem")) return 10;

    return -1;
  }



  /**************************************************************************************
    * Print the TrItm with an empty subclass part.
    * 
    * @return &lt;this.Typ&gt;&lt;Nr&gt;&lt;NrN&gt;&lt;UsedBy&gt;[]
    */

  protected String toStr() { return toStr(true); }


  /**************************************************************************************
    * Print the TrItm part of a subclass.
    * Appends "[]}" only if full is true
    * 
    * @param full true: close with "[]}"
    * 
    * @return &lt;this.Typ&gt;&lt;Nr&gt;&lt;NrN&gt;&lt;UsedBy&gt;[]
    */

  protected final String toStr

    (boolean full) {

    String s = "TSTrItm{" + Nr + "(" + NrN + ")-R(";

    // The layout Nr(NrN)-R(TrkNode)-P(WorldItem)-Cnt-opts-Typ: is kept even when positions are
    // missing.
    if (Pos == null) s += "<null>)-P(<null>";
    else {
      if (Pos[0] != null) s += Pos[0].toStr() + ")-P("; else s += "<null>)-P(";
      if (Pos[1] != null) s += Pos[1].toStr(); else s += "<null>";
    }

    s += ")-" + Cnt + "-";

    s += super.toStr();

    s += "-"+ Typ + ":";

    // Subclasses pass false so they can append their own part and the closing "]}".
    if (full) s += "[]}";

    return s;
  }

}
