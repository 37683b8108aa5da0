/*
 * Models a track node with a slot count Typ, its own number, a separately changeable index number,
 * references to neighbouring nodes, a lazily made list of item references and an array of TSVector
 * entries. The three-argument constructor sizes both arrays. The number-only constructor leaves
 * them null with Typ 0 and calls setMsk with 22 and 23, so the index accessors then return null.
 * setTyp widens the slot count only after its checks pass, and toStr renders every part.
 */
import java.util.ArrayList;
import java.util.Arrays;

class TSTrNde extends TSOpts {
  protected static final String IdStr = " 3.4.00 31.07.2008";
  /**
   * Pin splits the slots into two sides for getPin: Typ 3 with Pin 1 gives "TrPins ( 1 2".
   */
  private int Typ, Nr, NrN, Pin = 1, Cnt;
  private ArrayList<TSRefC> ItRef;
  private TSVector[] IdRef = null;
  private TSRefC[] TrNde = null;

  protected TSTrNde() {}
  protected TSTrNde(int Nde, int Nr, int Cnt) {
    this();
    this.Typ = Nde;
    this.NrN = this.Nr = Nr;
    // Only the constructor's Cnt parameter sizes IdRef; the Cnt field itself starts at zero and
    // moves only through incCnt.
    IdRef = new TSVector[Cnt];
    Arrays.fill(IdRef,null);
    TrNde = new TSRefC[Nde];
    Arrays.fill(TrNde,null);
  }
  protected TSTrNde(int Nr) {
    this();
    this.NrN = this.Nr = Nr;
    setMsk(22);
    setMsk(23);
  }

  protected int chgIx(int N) {
    int I = NrN;
    if (N > 0)
      NrN = N;
    return I;
  }
  protected TSVector chgNde(int Ix, TSVector V) {
    if (IdRef == null)
      return null;
    if (Ix < 0 || Ix >= IdRef.length)
      return null;
    else {
      TSVector W = IdRef[Ix];
      if (V != null)
        IdRef[Ix] = V;
      return W;
    }
  }
  protected TSRefC chgTrN(int Ix, TSRefC N) {
    if (TrNde == null)
      return null;
    if (Ix < 0 || Ix >= Typ)
      return null;
    else {
      TSRefC W = TrNde[Ix];
      if (N != null)
        TrNde[Ix] = N;
      return W;
    }
  }
  /**
   * True means no item list remains: B empties the list first, an empty list is dropped to null,
   * and a non-empty one is kept and gives false.
   */
  protected boolean chkItm(boolean B) {
    if (ItRef == null)
      return true;
    if (B)
      ItRef.clear();
    if (ItRef.size() > 0)
      return false;
    ItRef = null;
    return true;
  }

  /**
   * Needs IdRef, which the number-only constructor never creates, so calling it on such a node
   * throws a NullPointerException.
   */
  protected final int get$Nde() {return IdRef.length;}
  protected ArrayList<TSRefC> getItm(int Cap) {
    if (ItRef == null && Cap > 0)
      ItRef = new ArrayList<TSRefC>(Cap);
    return ItRef;
  }
  protected int getNr(boolean own) {return own ? Nr : NrN;}
  protected String getPin() {return "\t\t\tTrPins ( "+Pin+" "+(Typ-Pin);}
  protected TSTrNde getTrN(int Ix) {
    TSRefC R;
    if (TrNde == null)
      return null;
    if (Ix < 0 || Ix >= Typ)
      return null;
    else if ((R = TrNde[Ix]) == null)
      return null;
    else
      return (TSTrNde)R.chgRef(null);
  }
  protected int getTyp() {return Typ;}
  protected final int incCnt(int N) {
    int I = Cnt;
    // Clipping a negative step keeps Cnt from going below zero: Cnt 2 with N -5 becomes a step of
    // -2, leaving 0.
    if (N < 0)
      N = Math.max(N,-Cnt);
    Cnt += N;
    return I;
  }
  protected String setTyp(int Nde, int Pin) {
    if (Nde == Typ) {
      this.Pin = Pin;
      return null;
    }
    // The checks run in this order. A node with fewer than three slots, such as one from the
    // number-only constructor, is never retyped; the new count must lie from 4 to 15 and not be
    // smaller.
    if (Typ < 3)
      return TSLogg.getMsg("TSTrNdT1",Typ);
    if (Nde < 4 || Nde >= 16)
      return TSLogg.getMsg("TSTrNdT2",Nde);
    if (Nde < Typ)
      return TSLogg.getMsg("TSTrNdT3",null,Typ,Nde);
    // The fresh array drops every link, so any filled slot refuses the change.
    for (int I = 0; I < Typ; I++) {
      if (TrNde[I] != null)
        return TSLogg.getMsg("TSTrNdT4",I);
    }
    Typ = Nde;
    this.Pin = Pin;
    TrNde = new TSRefC[Nde];
    Arrays.fill(TrNde,null);
    setMsk(17);
    return null;
  }

  @Override
  protected final String toStr() {
    String S = "TSTrNde{"+Typ+","+NrN+"(";
    int I = 0, N;
    TSRefC R;
    for (int J = 0; J < Typ; J++) {
      if (J > 0)
        S +=",";
      if ((R = TrNde[J]) == null)
        S += "<>";
      else
        S += ""+R.chgNr(Integer.MIN_VALUE);
    }
    S += ")-";
    if (ItRef != null) {
      S += ""+ItRef.size()+"[";
      for (int J = 0; J < ItRef.size(); J++) {
        if (J > 0)
          S += ",";
        R = ItRef.get(J);
        if (R.chgRef(null) != null)
          S += ""+((TSTrItm)R.chgRef(null)).getNr(false);
        else
          S += ""+R.chgNr(Integer.MIN_VALUE);
      }
      S += "]-";
    } else
      S += "?[]-";
    if (IdRef != null) {
      S += ""+IdRef.length+"[";
      for (int J = 0; J < IdRef.length; J++) {
        if (J > 0)
          S +=",";
        N = S.length();
        // break the line about every 600 characters
        if ((N/600) > I) {
          I++;
          S += TSUtil.CRLF+"                ";
        }
        S += IdRef[J]==null ? "<null>" : IdRef[J].toStr();
      }
      S += "]";
    } else
      S += "0[]";
    S += "-"+super.toStr()+"}";
    return S;
  }
}
