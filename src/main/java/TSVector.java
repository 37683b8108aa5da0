/*
 * Keeps the record of one node: the values Qx, Qz and Id, an optional TSQPos, three direction
 * values, three connection values and shape and section numbers. setID, setConn, setDir and setPos
 * fill the fields, while the constructors leave Integer.MIN_VALUE or -1 as "not set" markers.
 * chkSh and chkSc resolve the numbers against tables or a TSRoute and increment the counters of
 * what they find; chkSc also stores the section in ScR, which chkScR, getSc, getScV and clrS rely
 * on, and clrS decrements those counters again. crDef and toStr turn the fields into text.
 */
import java.util.Iterator;
import java.util.TreeSet;

/*** Lokale Klasse  *******************************************************/
class TSVector extends TSOpts {
/** Beschreibung der Klasse **/
 protected static final String IdStr = " 3.4.10 04.03.2011";
 private int Id;
 private TSUiD Uid;
 private int Qx;
 private int Qz;
 private TSQuad QDf;
 private TSQPos Pos;
 private double R1;
 private double R2;
 private double R3;
 private int CoS;
 private int CoE;
 private int CoO;
 private int Sh;
 private int Sc;
 private TSSc ScR;

  /**
   * setID tests Qx and Qz against Integer.MIN_VALUE, and fndWrld returns null while either one
   * still holds it.
   */
  protected TSVector() { super();
    Qz = Integer.MIN_VALUE;
    Qx = Integer.MIN_VALUE;
    Sc = -1;
    Id = -1;
    Sh = -1;
  }   // Default-Konstruktor

  protected TSVector(final int iShp, final int iSec) {
    this();
    Sh = iShp;
    Sc = iSec;
  }   // Konstruktor mit Shape und Sect

 protected String adjHgt(final double Delta) {
    if (Pos==null) return TSLogg.getKey("TSNdeA01");
    Pos.addPosY(Delta);
    return null;
    }

 /**
  * Swaps in a new Uid and returns the old one; a null argument changes nothing, so chgUid(null)
  * only reads the field.
  */
 protected TSUiD chgUid(final TSUiD chUiD) {
    TSUiD eUiD = Uid;
    if (chUiD!=null) Uid = chUiD;
    return eUiD;
    }

 /**
  * Returns false only when this vector matches ChkId and belongs to NewQDf. With a Uid, its first
  * id must equal ChkId, and the TSQuad from chgQDf(null) must be NewQDf. Without a Uid, Id must
  * equal ChkId. Without a TSQuad, the cached QDf decides, and then NewQDf.isWrld(Qx, Qz).
  */
 protected boolean chkId(final TSQuad NewQDf, final int ChkId) {
    if (ChkId<0) return true;
    if (Uid!=null)
     {  if (Uid.getUiD(0)!=ChkId) return true;
        TSQDef myQDf = Uid.chgQDf(null);
        if (myQDf!=null && myQDf instanceof TSQuad)
         {  if (myQDf==NewQDf) return false;
            return true;
         }
     }
    else
     {  if (Id!=ChkId) return true;
     }
    if (QDf!=null)
     {  if (QDf==NewQDf) return false;
        return true;
     }
    if (NewQDf.isWrld(Qx, Qz)) return false;
    return true;
 }

 /**
  * On success ScR holds the found section and its count has grown by one. For an index past ScTab,
  * the message depends on the route's count: with Sc=12 and length 10, nSc=11 gives TSNdeC04 and
  * nSc=8 gives TSNdeC05.
  */
 protected String chkSc(TSSect[] ScTab, final TSRoute IdPrc) {
    if (ScTab==null) return TSLogg.getKey("TSNdeC01");
    if (IdPrc.isScL(Sc))
     { ScR = IdPrc.chgScT(Sc, null );
       if (ScR==null) return TSLogg.getMsg("TSNdeC02",Sc);
        ScR.incCntS(1);
     }
    else  // nicht ScL -> als Grundgeruest abzupruefen
     {  if (Sc<ScTab.length)
         {  ScR = ScTab[Sc];
            if (ScR==null) return TSLogg.getMsg("TSNdeC03",Sc);
            ScR.incCntS(1);
         }
        else
         {  int nSc = IdPrc.get$Sc(true);
            if (nSc>=ScTab.length) return TSLogg.getMsg("TSNdeC04",null,Sc,nSc);
            return TSLogg.getMsg("TSNdeC05",null, Sc,ScTab.length);
         }
     }
    return null;
 }  // chkSc ****************************************************************/

 /**
  * Needs ScR from a successful chkSc; the entry is matched by identity, not by number.
  */
 protected String chkScR(final TSSh MySh) {
   Iterator<TSSc> TrSc = MySh.getSc();
   TSSc helpi;
   if (TrSc==null)
      return TSLogg.getMsg("TSNdeC11", MySh.getNr(true));
    while (TrSc.hasNext())
     { helpi = TrSc.next();
       if  (helpi==ScR) return null;
     }
    return TSLogg.getMsg("TSNdeC12",null,ScR.getNr(true), MySh.getNr(true));
 }  // chkScR ****************************************************************/

 protected String chkSh(final int chksh) {
    if (chksh == Sh) return null;
    return TSLogg.getMsg("TSNdeH11",""+Qx+","+Qz+","+Id, Sh,chksh);
 }

 /**
  * Shapes from the route's list are counted; shapes from ShTab are only checked for presence and
  * nothing is stored, unlike chkSc.
  */
 protected String chkSh(TSShape[] ShTab, final TSRoute IdPrc) {
    if (ShTab==null) return TSLogg.getKey("TSNdeH01");
    if (IdPrc.chkShT(Sh,true)==null )
     {  TSShL ShL = IdPrc.chgShT(Sh, null);
        if (ShL==null) return TSLogg.getMsg("TSNdeH02",Sh);
        ShL.incCntS(1);
     }
    else  // nicht ShL -> als Grundgeruest abzupruefen
     {  if (Sh<ShTab.length)
         {  if (ShTab[Sh]==null) return TSLogg.getMsg("TSNdeH03",Sh);
         }
        else
         {  int nSh = IdPrc.get$Sh(true);
            if (nSh>=ShTab.length) return TSLogg.getMsg("TSNdeH04",null,Sh,nSh);
            return TSLogg.getMsg("TSNdeH05",null, Sh,ShTab.length);
         }
     }
    return null;
 }  // chkSh ****************************************************************/

 /**
  * The ScR decrement runs before any return, so it happens on every call. Example: with ShMin=5
  * and Sh=3 it returns false without touching the shape counter.
  */
 protected boolean clrS(int ShMin, final TSRoute MyPrc) {
    if (ScR != null  && ScR instanceof TSScL)   // Versuch, ScL-Cpies rueckabzuwickeln
     { ScR.incCntS(-1); } ;
    if (Sh<0) return true;
    if (Sh<ShMin) return false;
    if (MyPrc.get$Sh(true)>Sh)
     {  TSShL ShR = MyPrc.chgShT(Sh,null);  // Hole Referenz auf Shape
        if (ShR==null) return true;
        ShR.incCntS(-1);  // Dekrementiere
        return false;
     }
    return true;
 }

 /**
  * Without a position it returns NaN; with a null argument it returns its own Y value.
  */
 protected double cmpAbs(TSQPos cpyPos) {
    if (Pos==null) return Double.NaN;
    if (cpyPos==null) return Pos.getPosY();
    return Pos.cmpAbs(cpyPos);
    }

 protected TSCoo crCoo() {
    if (Pos==null) return null;
    return Pos.crCoo();
    }

 /**
  * Without xtd the line is wrapped as "UiD ( ... )" and carries only CoS; with xtd it also carries
  * CoE and CoO in hex. A missing Pos writes five zeros.
  */
 protected String crDef(final String Indd, final boolean xtd) {
    String rC = (xtd?" ":"\t\t\tUiD ( ") + Indd + " " + CoS;
    if (xtd) { rC = rC + " " + CoE + " " + TSUtil.toHex(CoO, 2); } ;
    if (Pos==null) rC = rC + " 0 0 0 0 0";
    else rC = rC + " " + Pos.getPos(0);
    rC = rC + TSUtil.putFV(R1, 0) + TSUtil.putFV(R2, 0) + TSUtil.putFV(R3, 0);
    return rC+(xtd?" ":" )");
 }

 protected TSQPos crPos() {   // Liefert neues QPos auf bisherige Koordinatendaten
    if (Pos==null) return null;
    return new TSQPos(Pos);
    }

 /**
  * With andPos the search goes through Pos; without it, the first quad in TreeSet order whose
  * isWrld(Qx, Qz) holds is cached in QDf. Pos must be set in both cases.
  */
 protected TSQuad fndWrld(final TreeSet<TSQuad> QList, final boolean andPos) {
    if (Pos==null) return null;
    if (andPos) return Pos.fndWrld(QList);
    if (Qx==Integer.MIN_VALUE) return null;  // Vor-Check, Qx undefiniert
    if (Qz==Integer.MIN_VALUE) return null;
    Iterator<TSQuad> QIt = QList.iterator();
    TSQuad fndQDf;
    while (QIt.hasNext())
     {  fndQDf = QIt.next();
        if (fndQDf.isWrld(Qx,Qz))
         {  QDf=fndQDf;
            return fndQDf;
         }
     }
    return null;   // Kudda nix gefunden
 }  // fndWrld ****************************************************************/

 protected double getDir(final int idx) {
    if (idx==0) return R1;
    if (idx==1) return R2;
    if (idx==2) return R3;
    return Double.NaN;
 }

 /**
  * With useQD it returns null if QDf is set, and "Qx Qz" otherwise. Example: Qx=3, Qz=-2, Id=7 and
  * no QDf with useQD false gives "3 -2 7".
  */
 protected String getId(boolean useQD) {
    String inf;
    if (QDf!=null)
     {   if (useQD) return null;
         inf = QDf.getInf(1);
     }
    else inf = ""+Qx+" "+Qz;
    if (useQD) return inf;
    return inf+" "+Id;
 }

 /**
  * Case 3 reads Pos, so it needs a position.
  */
 protected String getMsg(final int Nr, final String MsgReplace) {
   String Id3Kte = ""+Qx+","+Qz+","+Id;;
   switch (Nr) {
     case 0: return TSLogg.getMsg("TSNdeM01",Id3Kte,MsgReplace);

     case 1: return TSLogg.getMsg("TSNdeM02",Id3Kte,MsgReplace);

     case 2: return TSLogg.getMsg("TSNdeM03",null,Qx,Qz);

     case 3: return TSLogg.getMsg("TSNdeM07",Pos.getPos(3));

     case 4: return TSLogg.getMsg("TSNdeM04",Id3Kte);

     case 5: return TSLogg.getMsg("TSNdeM05",Id3Kte,MsgReplace);

     case 6: return TSLogg.getKey("TSNdeM06");

     default: return TSLogg.getMsg("TSNdeM09",Nr);
     }
 }  // getMsg               *****************************************************/

 protected String getPos() {
    if (Pos==null) return "0 0 0 0 0";
    else return Pos.getPos(0);
 }

 /**
  * Without a resolved section, fPro returns the raw Sc and otherwise -3.
  */
 protected int getSc(boolean fPro) {
    final int rc;
    if (ScR==null) rc = fPro ? Sc : -3;
    else rc = ScR.getNr(fPro);
    return rc;
 }

 protected double getScV(final boolean LR) {
    if (ScR==null) return Double.NaN;
    if (LR) return ScR.getLR();
    return ScR.getAng();
 }

 /**
  * Negative results tell the cases apart: -3 means no Uid and -4 means the Uid has no shape.
  */
 protected int getSh(boolean fPro) {
    final int rc;
    if (fPro) rc = Sh;
    else if (Uid==null) rc=-3;
    else
     {   TSSh myShp = Uid.chgShR(null);   // Ref auf Shape holen
         if (myShp==null) rc = -4;
         else rc = myShp.getNr(false);
     }
   return rc;
 }

 protected int getUid() {
    return Id;
    }

 protected boolean isT() { return CoE<CoS; }

 protected String setConn(final int iPar1, final int iPar2, final int iPar3) {
    CoS = iPar1;
    CoE = iPar2;
    CoO = iPar3;
    return null;
 }

 protected String setDir(final double a1, final double a2, final double a3)
  {  R1 = a1;
     R2 = a2;
     R3 = a3;
     return null;
  }   // setDir *****************************************************************/

 /**
  * A negative iId is rejected and nothing changes. Each later check overwrites MsgX, so only the
  * last warning is returned; when both Id and Qz were set, TSNdeI04 is returned.
  */
 protected String setID(final int iQx, final int iQz, final int iId) {
    if (iId<0) return TSLogg.getMsg("TSNdeI01",iId);
    String MsgX = null;
    if (Id>=0) MsgX = TSLogg.getMsg("TSNdeI02",Id);
    if (Qx!=Integer.MIN_VALUE) MsgX = TSLogg.getMsg("TSNdeI03",Qx);
    if (Qz!=Integer.MIN_VALUE) MsgX = TSLogg.getMsg("TSNdeI04",Qz);
    Qx = iQx;
    Qz = iQz;
    Id = iId;
    return MsgX;
 }  // setID ****************************************************************/

 /**
  * Returns the previous position so that the caller can keep or restore it.
  */
 protected TSQPos setPos(TSQPos newPos) {
    TSQPos myPos = Pos;
    Pos = newPos;
    return myPos;
    }

 @Override
 final protected String toStr()
  {  String rc = "TSVector{" +
                  "(("+Qx+","+Qz+","+Id+")/("+Sh+","+Sc+")-";
     if (Pos==null)  rc += "<null>)-";
     else rc += Pos.toStr()+")-";
     if (Uid==null)  rc += "<NoUiD>-";
     else rc += Uid.toStr()+"-";
     if (ScR==null) rc += "<NoSect>";
     else rc += ScR.getNr(true);
     rc += "-" + super.toStr()+"}";
     return rc;
  }  // toStr
  }  // von TSVector *****************************************************
// Ende TSVector.java ****************************************************
