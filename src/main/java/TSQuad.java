/**
 * A quad cell with two sets of indices. The fixed indices Qx,Qz are used for lookup, ordering and
 * tile names. The shifted indices nQx,nQz start equal to them, move only through shft, and feed
 * the file names and the position text. The cell inherits TSQDef's chains and counters and keeps
 * an optional parent quad and a TSTile. Its ordering makes a TreeSet visit quads with smaller
 * absolute indices first.
 */
class TSQuad extends TSQDef implements Comparable<TSQuad>
{
  protected static final String IdStr = " 3.6.03 30.09.2011";

  private int Qx;
  private int Qz;
  private int nQx;
  private int nQz;
  private String wNme;
  private String sNme;
  private TSQuad QDef;
  private TSTile Tle;

  protected TSQuad()
  {
    super();
  }
  protected TSQuad(int chQx,int chQz,String chWNm,String chSNm,TSQuad chQDf)
  {
    this();
    Qx = nQx = chQx;
    Qz = nQz = chQz;
    wNme = chWNm;
    sNme = chSNm;
    QDef = chQDf;
  }
  protected TSQuad(TSQuad chSQDf,int chDQx,int chDQz)
  {
    this();
    Qx = nQx = chSQDf.Qx + chDQx;
    Qz = nQz = chSQDf.Qz + chDQz;
    // A derived quad takes the source's indices plus the offsets and creates a TSTile for them
    // that points back to it.
    Tle = new TSTile(Qx,Qz,1,false,TSTile.getTNme(Qx,Qz,1),this);
  }
  protected TSQuad chgQDf(TSQuad chQDf)
  {
    TSQuad xQDf = QDef;

    if (chQDf != null) QDef = chQDf;
    return xQDf;
  }
  protected TSTile chgTle(TSTile chTle)
  {
    TSTile xTle = Tle;

    if (chTle != null) Tle = chTle;
    return xTle;
  }
  public int compareTo(TSQuad chQDf)
  {
    // Orders by |Qx|, then |Qz|, then signed Qx and Qz; for example, (-1,5) comes before (2,0)
    // because 1 < 2.
    int xCmp = Math.abs(Qx) - Math.abs(chQDf.Qx);

    if (xCmp != 0) return xCmp;
    xCmp = Math.abs(Qz) - Math.abs(chQDf.Qz);
    if (xCmp != 0) return xCmp;
    xCmp = Qx - chQDf.Qx;
    if (xCmp != 0) return xCmp;
    xCmp = Qz - chQDf.Qz;
    return xCmp;
  }
  protected TSCoo crCoo(TSPos chPos)
  {
    if (chPos == null) return null;
    else return new TSCoo(Qx,Qz,chPos.getPosX(),chPos.getPosY(),chPos.getPosZ());
  }
  protected final int dX(int chDQx)
  {
    return Qx - chDQx;
  }
  protected final int dZ(int chDQz)
  {
    return Qz - chDQz;
  }
  protected TSQuad fndQuad(TSRoute chRut,int chDQx,int chDQz)
  {
    if (chRut == null) return null;
    // The offsets are relative to this quad, so the route is searched at the absolute indices.
    return chRut.fndWrld(chDQx + Qx,chDQz + Qz);
  }
  protected String getInf(int Dek)
  {
    switch (Dek)
    {
      case 1: return "" + nQx + " " + nQz;
      case 0: return "" + Qx + " " + Qz;
      case 3:
        // Codes 3 and 5 build names from the shifted indices, but only once setNme has set the
        // matching name.
        if (wNme == null) return null;
        else return "w" + TSUtil.prFN(nQx,nQz,6) + ".w";
      case 5:
        if (sNme == null) return null;
        else return "w" + TSUtil.prFN(nQx,nQz,6) + ".ws";
      case 2: return wNme;
      case 4: return sNme;
      case 6: return TSTile.getTNme(Qx,Qz,1);
      default: return null;
    }
  }
  protected String getMsg(int ChCa,String chTxt,int chQx,int chQz)
  {
    switch (ChCa)
    {
      case 1: return "" + (chQx + Qx) + "," + (chQz + Qz);
      case 0:
        return TSLogg.getMsg(chTxt,TSTile.getTNme(Qx,Qz,1),Qx,Qz);
      case 3: return chTxt + "(" + Qx + " " + Qz + " " + chQx + ")";
      default: return TSLogg.getMsg("TSQDfM00",ChCa);
    }
  }
  protected boolean isWrld(int chQx,int chQz)
  {
    // Compares the fixed indices, so shft does not affect lookup.
    if (Qx != chQx) return false;
    if (Qz != chQz) return false;
    return true;
  }
  protected boolean setNme(boolean ChWrl)
  {
    if (ChWrl)
    {
      if (wNme != null) return false; // Verhindert neue Zuweisung
      // Names use the fixed indices, unlike getInf codes 3 and 5, so the two can differ after
      // shft.
      wNme = "w" + TSUtil.prFN(Qx,Qz,6) + ".w";
    }
    else
    {
      if (sNme != null) return false; // Verhindert neue Zuweisung
      sNme = "w" + TSUtil.prFN(Qx,Qz,6) + ".ws";
    }
    return true;
  }
  protected String shft(int chDQx,int chDQz)
  {
    int xNQx = nQx + chDQx;

    // x must stay in -16384..16383 and z in 0..16383. For example, nQx 16380 plus 5 gives 16385,
    // which fails with TSQDfS02 and leaves both indices unchanged.
    if (xNQx < -16384) return TSLogg.getMsg("TSQDfS01",xNQx);
    if (xNQx > 16383) return TSLogg.getMsg("TSQDfS02",xNQx);
    int xNQz = nQz + chDQz;
    if (xNQz < 0) return TSLogg.getMsg("TSQDfS03",xNQz);
    if (xNQz > 16383) return TSLogg.getMsg("TSQDfS04",xNQz);
    nQx += chDQx;
    nQz = xNQz;
    return null;
  }
  protected final String toStr()
  {
    String xText = "TSQuad{[" + Qx + "," + Qz + "],1,[" + nQx + "," + nQz + "]-";

    xText += super.toStr();
    xText += "}";
    return xText;
  }
}
