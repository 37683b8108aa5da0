/**
 * Collects candidate partner sections for one section Sc. check records up to 16 sections whose
 * definition matches Sc, and cmpNr remembers in zIx the first recorded one carrying a given
 * number. doConn tests whether another collector's chosen candidate maps onto one of these. doRef
 * then picks the sole candidate when only one exists and, when linking, makes it Sc's reference.
 */
class TSScC {
  protected static final String IdStr=" 3.3.01 03.11.2006";
  private static final int mL=16;
  private TSSect Sc;
  private int zIx;
  private int cc;
  private TSSect[] ScR;
  protected TSScC() { super(); zIx=-1; }
  protected TSScC(TSSect sect) { Sc=sect; zIx=-1; cc=0; ScR=new TSSect[mL]; }
  protected final int $dIx() {
    if (Sc==null) return 99999999; return Sc.$dIx(0); }
  protected final boolean check(TSSect sect) {
    if (Sc==null) return false;
    // cmpDef returns true on a mismatch, so only sections defined like Sc are recorded; once 16
    // are held, further ones are refused.
    if (Sc.cmpDef(sect,true)==true) return false;
    if (cc>=ScR.length) return false;
    ScR[cc]=sect; cc++;
    return true; }
  protected final boolean cmpNr(int sectnr) {
    for (int i=0;i<cc;i++) {
      // Returns false when the number is found and true when it is not; only the first hit sets
      // zIx.
      if (ScR[i].getNr(true)==sectnr) { if (zIx<0) zIx=i; return false; }
    }
    return true;
  }
  protected final boolean doConn(TSScC sectc) {
    if (sectc==null) {
      // Without a partner, true means candidates exist but none has been chosen yet.
      if (cc==0) return false; if (zIx>=0) return false; return true; }
    if (Sc==null) return false;
    if (sectc.cc==0) return false; if (sectc.zIx<0) return false;
    if (sectc.zIx>=sectc.cc) return false;
    TSSect sect=sectc.ScR[sectc.zIx];
    if (Sc.cmpDef(sect,false)==true) return false;
    // Shifts by the partner's offset from its own base: partner base 10 with choice 12 and own
    // base 40 gives target 42.
    final int tgtNr=(sect.getNr(true)-sectc.Sc.getNr(true))+Sc.getNr(true);
    if (cmpNr(tgtNr)==true) return false;
    return true; }
  protected final int doRef(boolean linking) {
    // A single candidate is taken even if cmpNr never chose it.
    if (cc==1) { zIx=0; }
    if (linking==true && zIx>=0) Sc.setScR(ScR[zIx]);
    return Sc.$dIx(0); }
  protected final TSSect getScR() { return Sc; }
  protected final String toStr() {
    String lln=""; if (Sc==null) { lln="'null'"; } else { lln=""+Sc.getNr(true); }
    lln=lln+"-'"+zIx+"'-"+cc+"(";
    for (int i=0;i<cc;i++) { if (i>0) lln=lln+","; if(ScR[i]==null) lln=lln+"'null'"; else lln=lln+ScR[i].getNr(true); }
    return lln+")"; }
  }
