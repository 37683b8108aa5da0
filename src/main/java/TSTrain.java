/*
 * Holds a train configuration: file name, name, numbers from the TSData slots and a list of
 * references, each carrying a two-string array and a code number. The code decides how an entry is
 * written: even codes are skipped, multiples of 3 are engines and the rest wagons, and multiples
 * of 5 get a Flip line. getTObjT with a positive size must create the list before crTrn can write
 * the TrainCfg block, and getPath turns an entry into its file.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

class TSTrain extends TSData {
  protected static final String IdStr = " 3.4.03 02.07.2009";
  private String FNme;
  private String Name;
  private ArrayList<TSRefC> TOT;

  protected TSTrain() {}
  protected TSTrain(String N) {
    this();
    FNme = N;
  }

  protected final String chgFNme(String S) {
    String W = FNme;
    if (S != null)
      FNme = S;
    return W;
  }
  protected final String chgNme(String S) {
    String W = Name;
    if (S != null)
      Name = S;
    return W;
  }
  /**
   * Returns null and adds nothing while no list exists; otherwise the returned iterator covers all
   * of Out, including any lines it held before.
   */
  protected final Iterator<String> crTrn(ArrayList<String> Out, String Pfx) {
    if (TOT == null)
      return null;
    Out.add(Pfx+"TrainCfg ( "+TSUtil.modStr(FNme));
    Out.add(Pfx+"\tName ( "+TSUtil.modStr(Name)+" )");
    Out.add(Pfx+"\tSerial ( "+getInt(0)+" )");
    Out.add(Pfx+"\tMaxVelocity ("+getDta(0)+")");
    Out.add(Pfx+"\tNextWagonUID ( "+getInt(1)+" )");
    Out.add(Pfx+"\tDurability ("+getDta(1)+")");
    String T, U, W;
    int I;
    String[] S;
    for (TSRefC R: TOT) {
      // Codes 9, 15, 5 and 4 give an engine, a flipped engine, a flipped wagon and a skipped
      // entry.
      I = R.chgIx(Integer.MIN_VALUE);
      if (I%2 == 0)
    	continue;
      S = (String[])R.chgRef(null);
      T = I%3 == 0 ? "Engine" : "Wagon";
      Out.add(Pfx+"\t"+T+" (");
      U = Pfx+"\t\tUID ( "+R.chgNr(Integer.MIN_VALUE)+" )";
      W = Pfx+"\t\t"+T+"Data ( "+TSUtil.modStr(S[0])+" "
    		  +TSUtil.modStr(S[1])+" )";
      // Engines write Flip before UID and their data after it, while wagons write data first and
      // Flip last.
      if (I%3 == 0) {
    	if (I%5 == 0)
          Out.add(Pfx+"\t\tFlip ( )");
    	Out.add(U);
        Out.add(W);
      } else {
    	Out.add(W);
        Out.add(U);
        if (I%5 == 0)
          Out.add(Pfx+"\t\tFlip ( )");
      }
      Out.add(Pfx+"\t)");
    }
    Out.add(Pfx+")");
    return Out.iterator();
  }
  protected final ArrayList<TSRefC> getTObjT(int Dim) {
    if (Dim > 0)
      TOT = new ArrayList<TSRefC>(Dim);
    return TOT;
  }

  /**
   * Throws for a null reference and returns null for even codes; otherwise S[1] is a folder under
   * P and S[0] the base name, so P "trains", strings a and b and code 3 give trains/b/a.eng.
   */
  protected static final File getPath(TSRefC R, File P) {
    if (R == null)
      throw new IllegalArgumentException(TSLogg.getMsg("Msg901",
        "TSTrain.getPath()","<null>",1));
    int I = R.chgIx(Integer.MIN_VALUE);
    if (I%2 == 0)
      return null;
    String N;
    String[] S = (String[])R.chgRef(null);
    if (I%3 == 0)
      N = S[0]+".eng";
    else
      N = S[0]+".wag";
    P = new File(P,S[1]);
    P = new File(P,N);
    return P;
  }

  @Override
  protected final String toStr() {
    String S = "TSTrain{'";
    S = FNme == null ? S+"<null>" : S+FNme;
    S += "','";
    S = Name == null ? S+"<null>" : S+Name;
    int I = 0, N;
    // N marks where the list starts, so the line breaks count only the list's own length.
    N = S.length();
    if (TOT == null)
      S +="'-0(";
    else {
      S += "'-"+TOT.size()+"(";
      int J = 0;
      for (TSRefC R: TOT) {
        if (J > 0)
          S +=",";
        // break the line about every 600 characters
        if (((S.length()-N)/600) > I) {
          I++;
          S += TSUtil.CRLF+"                ";
        }
        S += R.toStr();
        J++;
      }
    }
    S += ")-"+TSUtil.CRLF+"                "+super.toStr()+"}";
    return S;
  }
}
