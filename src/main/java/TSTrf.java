/*
 * Holds a file's name, a name, the file's modification time taken at construction, a counter and a
 * list of TSXtSrv entries. chkDate compares a time with the stored one, fndSrv looks an entry up
 * by name, and getSrv creates or reads the list.
 */
import java.io.File;
import java.util.ArrayList;

class TSTrf extends TSData {
  protected static final String IdStr = " 3.4.03 14.07.2009";
  private String FNme;
  private String Name;
  private long State = Long.MIN_VALUE;
  private int Cnt;
  private ArrayList<TSXtSrv> Serv;

  protected TSTrf() {}
  protected TSTrf(String N, File F) {
    this();
    FNme = N;
    // File.lastModified gives 0 when the time cannot be read, so State is then 0 rather than the
    // MIN_VALUE marker.
    State = F.lastModified();
  }

  protected String chgNme(String S) {
    String W = Name;
    if (S != null)
      Name = S;
    return W;
  }
  /**
   * Example: State 1,000,000 with L 900,000 makes L 1,020,000, so -20,000 is returned; L 800,000
   * returns 1,000,000.
   */
  protected final long chkDate(long L) {
    L += 120000;  // allow two minutes of tolerance
    // A positive result returns the file time; otherwise the difference, which is zero or
    // negative, or MIN_VALUE when no file time is known.
    if (State > L)
      return State;
    else
      return State == Long.MIN_VALUE ? State : State - L;
  }
  protected String getName(boolean F) {
    if (F)
      return FNme;
    // The name must contain .trf, else indexOf yields -1 and substring throws.
    String N = FNme.toLowerCase();
    return N.substring(0,N.indexOf(".trf"));
  }

  protected final ArrayList<TSStStp> fndSrv(String N) {
    if (Serv == null)
      return null;
    // Null entries are skipped, and the first case-insensitive match returns its step list at
    // index 0.
    for (TSXtSrv I: Serv) {
      if (I != null)
        if (N.equalsIgnoreCase(I.getName()))
          return I.getStp(0);
    }
    return null;
  }
  protected ArrayList<TSXtSrv> getSrv(int Cap) {
    if (Cap > 0)
      Serv = new ArrayList<TSXtSrv>(Cap);
    return Serv;
  }
  protected final int incCnt(int N) {
    int I = Cnt;
    if (N < 0)
      N = Math.max(N,-Cnt);
    Cnt += N;
    return I;
  }

  @Override
  protected final String toStr() {
    String S = "TSTrf{'"+FNme+"'-"+Cnt+"-'";
    S = Name == null ? S+"<null>" : S+Name;
    TSXtSrv P;
    int I = 0, N;
    if (Serv == null)
      S +="'-0(";
    else {
      S += "'-"+Serv.size()+"(";
      for (int J = 0; J < Serv.size(); J++) {
        if (J > 0)
          S +=",";
        N = S.length();
        // break the line about every 600 characters
        if ((N/600) > I) {
          I++;
          S += TSUtil.CRLF+"                ";
        }
        if ((P = Serv.get(J)) == null)
          S += "<null>";
        else
          S += P.toStr();
      }
    }
    S += ")-"+super.toStr()+"}";
    return S;
  }
}
