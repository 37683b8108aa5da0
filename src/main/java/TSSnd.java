/**
 * Models a sound object, type 0 or 1 as named by getName(int), with its position, direction, view,
 * static flags, detail level and a three-part UiD. setUiD fills the UiD once; nxtUiD, renUiD and
 * $reNew later rewrite its parts, and chainUiD links objects through nxt into one list. crDef
 * writes each property as a single text line, or in chg mode returns a message when a needed value
 * is missing. isBefore and isEqual order and compare objects by detail level first, then by OID.
 */
class TSSnd extends TSWrld {

    protected final static String IdStr = " 3.4.00 25.09.2008";

    // Local variables
    private int      OID;	    // flat Id (ordered)
    /**
     * Null until setUiD runs. Part 0 keeps the first number, while parts 1 and 2 are overwritten
     * by nxtUiD and renUiD; $reNew rewrites all three.
     */
    private int[]    Uid;       // UiD
    private int      OT;	    // sound (obj) type
    private int      SL;	    // static detail level
    private int      StF;	    // static flags
    private TSOpts   Opt;
    private TSPos    Pos;
    private TSQDir   Dir;
    private TSView   VId;
    /**
     * -1 means no view number. clrView stores 0..15, and crDef kind 25 adds it to 0xFFFFFFF0 when
     * no view is set.
     */
    private int      VNr;
    private TSSnd    nxt;       // Uid chain
    private String   Nme;
    /**
     * Set through chgChn, which refuses to point an object at itself.
     */
    private TSWrld   Chn;

    protected TSSnd() {
        // -1 marks the id, type, detail level and view number as unset.
        OID = -1;
        Uid = null;
        OT  = -1;
        SL  = -1;
        VNr = -1;
        Opt = new TSOpts();
    }

    protected TSSnd(int Id,int cTyp,int obSL) {
        this();
        OID = Id;
        OT = cTyp;
        SL = obSL;
    }

    /**
     * Takes type, flags, option copy, name and direction from src but gets a new id and level and
     * a new position built from src's. The direction object itself is shared with src. No UiD,
     * view, chain or link is carried over, and mask 25 is cleared.
     */
    protected TSSnd(TSSnd src,int Id,int obSL) {
        super(src);
        OID = Id;
        Uid = null;
        OT = src.OT;
        SL = obSL;
        StF = src.StF;
        VNr = -1;
        VId = null;
        nxt = null;
        Chn = null;
        Opt = new TSOpts(src.Opt);
        Nme = src.Nme;
        Pos = src.crPos();
        Dir = src.Dir;
        clrMsk(25);
    }

    /*
     *  Meta Data
     */

    // Invalidate old Uid
    protected boolean $reNew(int nOID,int nUid) {
        // Returns true when no UiD exists yet and nothing changes; otherwise all three UiD parts
        // take nUid and the chain link is dropped.
        if ( Uid == null )
            return true;
        OID = nOID;	        	// set oid new
        Uid[2] = Uid[1] = Uid[0] = nUid;
        nxt = null;
        return false;
    }

    /*
     *  Object Methods
     */

    protected String adjHgt(double hgt) {
        // Shifts the position's Y coordinate by hgt. Without a position it returns the TSSndA01
        // message and changes nothing.
        if ( Pos == null )
            return TSLogg.getKey("TSSndA01");
        Pos.addPosY(hgt);
        return null;
    }

    /**
     * Returns false only when this object was appended at the tail; true means nothing was linked.
     * Example: with A→B, calling C.chainUiD(A) walks to B and sets B.nxt to C.
     */
    protected boolean chainUiD(TSSnd pSnd) {
        if ( pSnd == null )
            return true;
        // An object already linked to a successor is not added again, nor the chain's own tail,
        // which keeps the chain from forming a cycle through it.
        if ( nxt != null )
            return true;
        while ( pSnd.nxt != null )
            pSnd = pSnd.nxt;
        if ( pSnd == this )
            return true;
        pSnd.nxt = this;
        return false;
    }

    /**
     * Returns the previous chain. Passing this object leaves the chain unchanged, while null
     * clears it.
     */
    @Override
    protected TSWrld chgChn(TSWrld nChn) {
        TSWrld oChn = Chn;
        if ( nChn == this )
            return oChn;
        Chn = nChn;
        return oChn;
    }

    protected String chgNme(String nNme) {
        String oNme = Nme;
        if ( nNme != null ) Nme = nNme;
        return oNme;
    }

    /**
     * A null argument only reads the current view; otherwise it replaces it and returns the old
     * one.
     */
    protected TSView chgView(TSView nVId) {
        TSView oVId = VId;
        if ( nVId != null )
            VId = nVId;
        return oVId;
    }

    protected boolean chkSL(TSOpts pOpt) {
        return pOpt.chkMsk(SL);
    }

    protected boolean clrOpt(int nOpt) {
        return Opt.clrMsk(nOpt);
    }

    /**
     * Drops the view reference and stores a number, mapping anything outside 0..15 to 15. For
     * example, Nr 20 becomes 15, which crDef kind 25 later writes as 0xFFFFFFF0 + 15 = 4294967295.
     */
    protected TSView clrView(int Nr) {
        if ( Nr < 0 || Nr > 15 ) Nr = 15;
        TSView oVId = VId;
        VId = null;
        VNr = Nr;
        return oVId;
    }

    protected String crDef(int kind, int idx, boolean chg) {
        String buf = null;
        // Every sound item is a single line, so any idx above 0 ends the item.
        if ( idx > 0 ) return null;   // only single-line items
        switch ( kind ) {
        case 19 :
        {
            // chgNme(null) only reads the name.
            String Fn = chgNme(null);
            if ( Fn == null ) {
                if ( chg )
                    return TSLogg.getMsg("TSSndD01",getUiD(0));
                // Outside chg mode a missing file name is written as an empty string rather than
                // causing a failure.
                Fn = "";
            }
            buf = "\t\tFileName ( " + TSUtil.modStr(Fn) + " )";
            break;
        }
        case 20 :
            buf = "\t\tStaticFlags ( " + TSUtil.toHex(StF,8) + " )";
            break;
        case 21 :
            if ( Pos != null )
                buf = "\t\tPosition (" + Pos.getPos(6,1) + " )";
            else if ( chg )
                return TSLogg.getMsg("TSSndD02",getUiD(0));
            else
                buf = "\t\tPosition ( 0.0 0.0 0.0 )";
            break;
        case 22 :
            if ( Dir != null )
                buf = "\t\tQDirection (" + Dir.getDir(9) + " )";
            else if ( chg )
                return TSLogg.getMsg("TSSndD03",getUiD(0));
            else
                buf = "\t\tQDirection ( 0 0 0 1 )";
            break;
        case 25 :
        {
            // Uses the view's id first, then the stored view number offset from 0xFFFFFFF0; VNr 3,
            // for example, gives 4294967283. With neither, the line holds 4294967295, unless chg
            // asks for the TSSndD04 message. A long keeps these values from going negative.
            long nVId = 0xFFFFFFFFL;
            if ( VId != null )
                nVId = VId.getId();
            else if ( VNr >= 0 )
                nVId = 0xFFFFFFF0L + VNr;
            else if ( chg )
                return TSLogg.getKey("TSSndD04");
            buf = "\t\tVDbId ( " + nVId + " )";
            break;
        }
        case 26 :
            buf = "\t\tStaticDetailLevel ( " + SL + " )";
            break;
        default :
            // Unknown kinds produce an error message in chg mode and a bare indent otherwise.
            if ( chg )
                return TSLogg.getMsg("TSSndD09",getName(OT),kind);
            else
                return "\t\t";
        }
        return buf;
    }


    protected String crDef(int kind, int idx, boolean chg,int uidno) {         // uidno ignored..
        return crDef(kind,idx,chg);
    }

    @Override
    protected TSPos crPos() {
        // Returns a new TSPos built from Pos, so callers do not hold this object's position, or
        // null when none is set.
        return Pos != null ? new TSPos(Pos) : null;
    }

    /**
     * Negative idx gives -1 and anything else gives 0; sound objects have no mask table.
     */
    protected int getCtl(int idx) {
        return idx < 0 ? -1:0;
    }

    protected String getItem(int idx) {
        return null;
    }

    protected String getName(boolean dflt) {
        return getName(OT);
    }

    protected static String getName(int cTyp) {
        switch ( cTyp ) {
        case 0 : return "Soundregion";
        case 1 : return "Soundsource";
        }
        return "<unknown>";
    }

    protected int getOpt(int mskOpt) {
        return Opt.getMsk(mskOpt);
    }

    protected int getTyp() {
        return OT;
    }

    /**
     * Returns -2 before setUiD and -3 for an index outside 0..2.
     */
    protected int getUiD(int idx) {
        if ( Uid == null )
            return -2;
        if ( idx < 0 || idx > 2 )
            return -3;
        return Uid[idx];
    }

    /**
     * Orders by detail level, then by OID. A non-TSSnd argument throws, and so does an equal level
     * with an equal OID, because two such objects cannot be ordered.
     */
    @Override
    protected boolean isBefore(TSWrld pWrl) {
        if ( !( pWrl instanceof TSSnd ) )
            throw new IllegalArgumentException(
                TSLogg.getMsg("Msg902","isBefore",1,3));
        TSSnd pSnd = (TSSnd)pWrl;
        if (SL < pSnd.SL) return true;
        else if (SL > pSnd.SL) return false;
        if (OID < pSnd.OID) return true;
        else if (OID > pSnd.OID) return false;
        throw new IllegalArgumentException(
                TSLogg.getMsg("Msg903","isBefore",0,2));
    }

    /**
     * Equal only when both detail level and OID match. A non-TSSnd argument throws rather than
     * returning false.
     */
    @Override
    protected boolean isEqual(TSWrld pWrl) {
        if ( !( pWrl instanceof TSSnd ) )
            throw new IllegalArgumentException(
                TSLogg.getMsg("Msg902","equals",1,3));
        TSSnd pSnd = (TSSnd)pWrl;
        if (SL != pSnd.SL) return false;
        return OID == pSnd.OID;
    }

    protected boolean isOpt(int nOpt) {
        return Opt.chkMsk(nOpt);
    }

    /**
     * Writes the quad's getSId into parts 1 and 2 and returns it. Returns -1 without a quad and -2
     * before setUiD.
     */
    protected int nxtUiD(TSQuad q) {
        if ( q == null )
            return -1;
        if ( Uid == null )
            return -2;
        Uid[1] = Uid[2] =
            q.getSId();	// FlatId
        return Uid[1];
    }

    /**
     * clrOpt(24) runs first on every call, and when it returns true the number passes through
     * unchanged. Otherwise part 2 takes nNr and the next number is returned: 7 stores 7 and
     * returns 8, so successive calls number objects consecutively. Negative nNr or no UiD also
     * pass through.
     */
    protected int renUiD(int nNr) {
        if ( clrOpt(24) )
            return nNr;
        if ( nNr < 0 )
            return nNr;
        if ( Uid == null )
            return nNr;
        Uid[2] = nNr++;
        return nNr;
    }

    protected int resOpt(int Msk) {
        return Opt.resMsk(Msk);
    }

    protected boolean setOpt(int nOpt) {
        return Opt.setMsk(nOpt);
    }

    /**
     * Maps the lowercase names to 0 and 1. Matching is case-sensitive, so other spellings give -1,
     * and null gives -2.
     */
    protected static int setOT(String s) {
        if ( s == null )
            return -2;
        if ( s.equals("soundregion") )
            return 0;
        if ( s.equals("soundsource") )
            return 1;
        return -1;
    }

    /**
     * Refuses a TSQPos argument by throwing; null is accepted and clears the position. Returns the
     * previous position.
     */
    protected TSPos setPos(TSPos nPos) {
        if ( nPos instanceof TSQPos )
            throw new IllegalArgumentException(
                TSLogg.getMsg("Msg901","setPos()","Q",1));
        TSPos oPos = Pos;
        Pos = nPos;
        return oPos;
    }

    @Override
    protected TSQDir setQDir(TSQDir nDir) {
        TSQDir oDir = Dir;
        Dir = nDir;
        return oDir;
    }

    /**
     * Clamps the level to 0..10, so 12 becomes 10 and -3 becomes 0, then sets mask 26. Returns the
     * old level.
     */
    protected int setSL(int nSL) {
        int oSL=SL;
        if ( nSL < 0 ) nSL = 0;
        if ( nSL > 10 ) nSL = 10;
        SL = nSL;
        setMsk(26);
        return oSL;
    }

    protected int setStF(int nStF) {
        int oStF=StF;
        StF = nStF;
        return oStF;
    }

    /**
     * Fills all three parts with Nr only on the first call, which also sets the given mask and
     * returns -1. Later calls return part 0 and change nothing.
     */
    protected int setUiD(int Nr,int Msk) {
        if ( Uid != null )
            return Uid[0];  // already set
        Uid = new int[3];
        Uid[2] = Uid[1] = Uid[0] = Nr;
        setMsk(Msk);
        return -1;          // newly set
    }

    @Override
    protected String toStr() {
        return toStr(true);
    }

    /**
     * With full false the closing brace is left off, which lets TSSignal and TSSpeed append their
     * own fields before closing.
     */
    protected final String toStr(boolean full) {
        String ret = "TSSnd{" + OID;
        if ( Uid == null )
            ret += ",<null>";
        else
            ret += "," + Uid[0] + "(" + Uid[1] + "," + Uid[2] + ")";
        // prop.
        ret += "-'" + Nme + "'-" +
               TSUtil.toHex(StF,-8) + "-" +
               TSUtil.toHex(Opt.getMsk(-1),-8) + "-(";
        if ( Pos != null )
            ret += Pos.getPos(true);
        else
            ret += "<null>";
        // Direction
        ret += ")-(";
        if ( Dir != null )
            ret += Dir.getDir(true);
        else
            ret += "<null>";
        // View
        ret += ")-(";
        if ( VId != null )
            ret += "OK";
        else
            ret += "<null>";
        ret += "/" + VNr + ")-";
        ret += super.toStr();
        ret += "-" + SL + "-" + OT ;
        if ( full ) ret += "}";
        return ret;
    }

}
