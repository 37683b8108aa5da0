import java.io.Serializable;
import java.util.ArrayList;

/***********************************************************************
* Buffered parser for bracketed text data, reading either from a string
* or from TSFile objects.<BR>
* The data can be parsed line by line (lines fetched via getNext(), optionally
* written back to a TSFile) or as a stream read directly from a TSFile.
**/
class TSBuf implements Serializable {

/** Private copy of the IdString **/
  protected static final String IdStr = " 3.4.06 04.11.2009";

/** Returned by getArr() if no values were found **/
  private static final String[] DefArr = { "" };

/** Buffer to store the data **/
  private String Buf;

/** Current line (as read or modified) **/
  private String Lne;

/** Current position relative to the beginning of the string **/
  private int Pos;

/** Saved position relative to the beginning of the string **/
  private int Sve;

/** Bracket counter **/
  private int BrC;

/** Current mode:<BR>
  true: line mode, new lines are fetched via getNext()<BR>
  false: stream mode, data is read continuously from the TSFile **/
  private boolean Mde;

/** Points to the File Reader **/
  private TSFile Rdr;

/** Points to the File Writer **/
  private TSFile Wtr;

/** Last error message **/
  private String EMsg;

/***********************************************************************
* Constructor for framework
**/
  protected TSBuf() {
    Mde = true;
    Sve = -1;
    EMsg = TSLogg.getKey("TSBuf001");
  }

/***********************************************************************
* Constructor: reader with data
* @param T (String): data to read from
**/
  protected TSBuf(String T) {
    Mde = true;
    Buf = T;
    Lne = T;
    Pos = 0;
    Sve = -1;
    Rdr = null;
    Wtr = null;
    BrC = 0;
    EMsg = null;
  }

/***********************************************************************
* Constructor: reader data from file
* @param R (TSFile): reader source for various data
**/
  protected TSBuf(TSFile R) {
    Mde = false;
    Buf = null;
    Lne = null;
    Pos = 0;
    Sve = -1;
    Rdr = R;
    Wtr = null;
    BrC = 0;
    EMsg = null;
  }

/***********************************************************************
* Constructor: file processing
* @param R (TSFile): reader source for various data
* @param W (TSFile): writer destination for various data
**/
  protected TSBuf(TSFile R, TSFile W) {
    this(R);
    Mde = true;
    Wtr = W;
  }

/***********************************************************************
* Advance pointer to next occcurence of String value
* @param value (String): value to search for (lower case)
* @return (boolean) true: value found
**/
  protected final boolean advPtr(String value) {
    int Cps;

    // Only valid in line mode, where Buf holds one line fetched via getNext().
    if (Mde == false) throw new IllegalStateException
                               (TSLogg.getMsg("Msg903",
                               "TSBuf.advPtr()", 0, 0));
    if (value == null) throw new IllegalStateException
                               (TSLogg.getMsg("Msg903",
                               "TSBuf.advPtr()", 0, 1));
    if (Buf == null) return(false);
    // Pos equal to the length means the current line is used up; returning here skips a search on
    // an empty tail.
    if (Pos == Buf.length()) return(false);
    // The search runs on a lower-cased copy, so the caller must pass value in lower case; indices
    // still match Buf because only letter case changes.
    Cps = Buf.toLowerCase().indexOf(value, Pos);
    if (Cps < 0) return(false);
    Pos = Cps;
    return(true);
  }

/***********************************************************************
* Return current character (skipping whitespace) and if ordered
* advance pointer
* @param moveF (boolean): if true advance pointer
* @return (char): character at current-Position or '\n' if no more data
**/
  protected final char charAt(boolean moveF) { // advPtr if true
    char Carc;

    if (Buf == null) return('\n');
    if (Pos >= Buf.length()) return('\n');
    // nxtChar() moves Pos over whitespace even when moveF is false, so a peek still consumes
    // leading blanks.
    if (nxtChar()) return('\n');
    Carc = Buf.charAt(Pos);
    if (moveF) Pos++;
    return(Carc);
  }

/***********************************************************************
* Return current character and if ordered advance pointer
* for reading NL-characters as such
* @param moveF (int): p%2=0: advance pointer, p%3!=0: skip whitespace
* @return (char): character at current-Position or '\n' if no more data
**/
  protected final char charAt(int moveF) {
    char Carc;

    if (Buf == null) return('\n');
    if (Pos >= Buf.length()) return('\n');
    // Flag values combine by multiplication, e.g. 6 skips whitespace and does not advance, 3
    // neither skips nor advances, 2 advances without skipping.
    if ((moveF % 3) != 0 && nxtChar()) return('\n');
    Carc = Buf.charAt(Pos);
    if ((moveF % 2) == 0) Pos++;
    return(Carc);
  }

/***********************************************************************
* Check if word is a normal part of a command and not a comment.
* @param word (String): string to check
* @return (bool): true if string is valid, false for a comment keyword
**/
private final boolean chkComment(String word) {

  if (word.equalsIgnoreCase("skip")) return(false);
  if (word.equalsIgnoreCase("comment")) return(false);
  // Caller must not pass an empty word, charAt(0) would throw; getVal results reach here only
  // after a length check.
  if (word.charAt(0) == '_') return(false); // _... comment prefix
  return(true);
} // end chkComment()

/***********************************************************************
* Get next values as array of strings
* Values are joined by '+'; a leading, repeated or trailing '+' is an error
* @return (String[]): array of Strings (null==end or error, DefArr==no values)
**/
  protected final String[] getArr() {
    ArrayList<String> CArr = new ArrayList<String>(); // working arr
    String Data;
    // Starts true so that a '+' before any value is reported as an error.
    boolean nPlus = true;

    for (;;) {
      // Flag 5 stops a bare value at a quote and keeps case and ':'; brackets end a value, so ""
      // marks a bracket or the end of the line.
      Data = getVal(5);
      if (Data == null) return(null); // done
      if (Data.length() == 0) { // end of values
        if (CArr.isEmpty()) return(DefArr); // no data
        // nPlus still true means the last token was '+', e.g. "a + b +" gives two values then a
        // dangling plus.
        if (nPlus) { // trailing plus
          EMsg = TSLogg.getMsg("TSBuf062", CArr.size());
          return(null);
        }
        return(CArr.toArray(new String[0])); // ok
      } // fi length == 0
      if (Data.equals("+")) {
        // A '+' right after another '+' or at the start, e.g. "+ a" or "a + + b", is rejected.
        if (nPlus) { // plus on start OR extra plus
          EMsg = TSLogg.getMsg("TSBuf061", CArr.size());
          return(null);
        } // fi plus after start is ok
        nPlus = true;
        continue;
      }
      CArr.add(Data);
      nPlus = false;
    } // loop over values
  } // end getArr()

/***********************************************************************
* Return Bracket counter
* @return bracket counter
**/
  protected final int getBrL() {
    return(BrC);
  }

/***********************************************************************
* Return last error message
* @return (String): last error message, may be null for no error
**/
  protected final String getErr() {
    return(EMsg);
  }

/***********************************************************************
* Try to set/return last error message
* @return (String): last error message (set if previously null)
**/
  protected final String getErr(String eMsg) {
    // Keeps the first error; a later message never overwrites one already recorded.
    if (EMsg == null) EMsg = eMsg;
    return(EMsg);
  }

/***********************************************************************
* Read floating format value (w/ special values 1-3E99)
* Comment keywords followed by a bracketed part are skipped.
* @return (double): value (1E99==error, 2E99==parse error,
*                   3E99==error w/ message, NaN==no more data)
**/
  protected final double getFV() {
    String Data;
    double Sweep;

    while (true) {
      // Flag 3 ends the value at ':' and keeps case, so "1.5:x" yields "1.5".
      Data = getVal(3);
      if (Data == null) {
        // A null with a message is a real error; a null without one is plain end of data.
        if (EMsg != null) return(3E99);
        EMsg = TSLogg.getKey("TSBuf031");
        return(Double.NaN); // hope..
      } // fi null==EoS
      if (Data.length() == 0) { // ...w-r-o-n-g-...
        EMsg = TSLogg.getMsg("TSBuf032", Pos);
        return(1E99);
      } // fi length == 0
      // Ordinary values leave the loop; comment keywords fall through and their bracketed part is
      // skipped before reading again.
      if (chkComment(Data)) break; // normal content
      if (nxtChar() && getNxt(false)) { // no more data
        if (EMsg != null) return(3E99);
        EMsg = TSLogg.getKey("TSBuf031");
        return(Double.NaN); // hope..
      }
      // Safe to index Buf here: the preceding check guarantees a non-whitespace character at Pos.
      if (Buf.charAt(Pos) != '(') { // ...w-r-o-n-g-...
        EMsg = TSLogg.getMsg("TSBuf032", Pos);
        return(1E99);
      } // fi not "("
      // The bracket is counted first so skpFwd(BrC) returns once this comment's closing ')' drops
      // the counter below it.
      BrC++; // remember
      Pos++; // and move
      if (skpFwd(BrC)) { // no more data behind the comment
        if (EMsg != null) return(3E99);
        EMsg = TSLogg.getKey("TSBuf031");
        return(Double.NaN); // hope..
      }
    } // endless loop for more values
    // Long.parseLong accepts a leading '+', but it is stripped here so both parsers see the same
    // form.
    if (Data.charAt(0) == '+')
      Data = Data.substring(1);
    try { // convert to double
      Sweep = Double.parseDouble(Data);
    }
    catch(NumberFormatException NaN) {
      EMsg = TSLogg.getMsg("TSBuf033", Data, Pos);
      return(2E99);
    }
    // Rejects a literal "NaN" in the data, since NaN is reserved for end of data.
    if (Double.isNaN(Sweep)) {
      EMsg = TSLogg.getMsg("TSBuf033", Data, Pos);
      return(2E99);
    }
    return(Sweep);
  } // end getFV()

/***********************************************************************
* Read hex format value (w/ special values -1-4)
* @param width (int): required width of hex-value
* @return (int): value (-1==error, -2==parse error, -3==error w/ message,
*                -4==width, 0==no more data)
**/
  protected final int getHV(int width) {
    String Data;
    int Sweep;
    int Len;

    while (true) {
      Data = getVal(3);
      if (Data == null) {
        if (EMsg != null) return(-3);
        EMsg = TSLogg.getKey("TSBuf021");
        return(0); // hope..
      } // fi null==EoS
      if (Data.length() == 0) { // ...w-r-o-n-g-...
        EMsg = TSLogg.getMsg("TSBuf022", Pos);
        return(-1);
      } // fi length == 0
      if (chkComment(Data)) break; // normal content
      if (nxtChar() && getNxt(false)) { // no more data
        if (EMsg != null) return(-3);
        EMsg = TSLogg.getKey("TSBuf021");
        return(0); // hope..
      }
      if (Buf.charAt(Pos) != '(') { // ...w-r-o-n-g-...
        EMsg = TSLogg.getMsg("TSBuf022", Pos);
        return(-1);
      } // fi not "("
      BrC++; // remember
      Pos++; // and move
      if (skpFwd(BrC)) { // no more data behind the comment
        if (EMsg != null) return(-3);
        EMsg = TSLogg.getKey("TSBuf021");
        return(0); // hope..
      }
    } // endless loop for more values
    Len = Data.length();
    // The width check precedes parsing, so "0A" with width 4 fails as -4, not as a parse error.
    if (width != Len) {
      EMsg = TSLogg.getMsg("TSBuf024", Data, width, Len);
      return(-4);
    }
    try { // convert hex to int
      // Parsed as long then cast, so 8 hex digits above 7FFFFFFF wrap to negative int, e.g.
      // "FFFFFFFF" gives -1, which collides with the error code -1.
      Sweep = (int)Long.parseLong(Data, 16);
    }
    catch(NumberFormatException NaN) {
      EMsg = TSLogg.getMsg("TSBuf023", Data, Pos, 0); // w/ comma
      return(-2);
    }
    return(Sweep);
  } // end getHV()

/***********************************************************************
* Get keyword or plain values with return of down-converted content.
* If requested, the following '(' is consumed as well.
* @param requestB (boolean): keyword must be followed by '('
* @return (String): value (null==problem)
**/
  protected final String getKE(boolean requestB) {
    String Data;

    while (true) {
      // Flag 2 lower-cases and lets brackets end the value; flag 1 keeps case.
      Data = getVal(requestB?2:1);
      if (Data == null) return(null); // null might happen
      if (Data.length() == 0) return(Data); // empty
      if (chkComment(Data)) break; // normal content
      if (nxtChar() && getNxt(false)) return(null); // thats all
      // A comment keyword with no '(' after it is returned as a normal value.
      if (Buf.charAt(Pos) != '(') break; // comment keyword w/o content
      BrC++; // remember
      Pos++; // and move
      if (skpFwd(BrC)) return(null); // 'done'
    } // endless loop for more values
    // Consumes the opening bracket and counts it, so the caller starts inside the keyword's
    // content at level BrC.
    if (requestB) { // a bit complicated
      if (nxtChar() && getNxt(false)) return(null); // thats all
      if (Buf.charAt(Pos) != '(') {
        EMsg = TSLogg.getMsg("TSBuf051", Data);
        return(null);
      }
      BrC++; // remember
      Pos++; // and move
    }
    return(Data);
  } // end getKE()

/***********************************************************************
* Return rest of current line without any processing
* @param Skp (int): chars to skip b4 returning
* @return (String): rest of line
**/
  protected final String getLne(int Skp) {

    if (Lne == null) return("");
    // Skp counts characters of the current line as read or modified, independent of Pos.
    if (Skp <= 0) return(Lne);
    if (Skp >= Lne.length()) return("");
    return(Lne.substring(Skp));
  } // end getLne()

/***********************************************************************
* Get next line from the reader (line mode), writing the current line
* to the writer first if there is one
* @param abort (boolean): true, just skip the rest of the current line
* @return (boolean) true==>end of data or error (see getErr())
*                   false if got new data
**/
  protected final boolean getNext(boolean abort) {
    EMsg = null;
    // Marks the current line as used up before anything else, also when aborting.
    if (Buf != null) Pos = Buf.length();
    if (abort) return(false);
    if (Mde == false) throw new IllegalStateException
                               (TSLogg.getMsg("Msg903",
                                "TSBuf.getNext()", 0, 0));
    if (Rdr == null) throw new IllegalStateException
                               (TSLogg.getMsg("Msg903",
                                "TSBuf.getNext()", 0, 1));
    // The current line, including changes made by modData(), goes to the writer before it is
    // replaced.
    if (Wtr != null && Lne != null) { // to save
      EMsg = Wtr.putData(Lne);
      if (EMsg != null) return(true);
    }
    // A mark refers to the old line and is dropped once a new line is read.
    Sve = -1;
    Buf = Rdr.getData();
    if (Buf == null) {
      // A null error from the reader means a clean end of data; only a real error gets the
      // TSBuf071 wrapper.
      EMsg = Rdr.getErr(); // may be null for EoS
      if (EMsg == null) return(true);
      EMsg = TSLogg.getMsg("TSBuf071", EMsg);
      return(true); // fatal
    } // fi end-of-data
    Pos = 0;
    Lne = Buf;
    return(false);
  } // end getNext()

/***********************************************************************
* Get long format value
* @return (long): value (-1==error, -2==parse error, -3==error w/ message,
*                 0==no more data)
**/
  protected final long getNV() {
    return(getNV(false));
  } // end getNV()

/***********************************************************************
* Get long format value
* @param lVal (boolean): remember start position of the value
* @return (long): value (-1==error, -2==parse error, -3==error w/ message,
*                 0==no more data)
**/
  protected final long getNV(boolean lVal) {
    String Data;
    long Sweep;

    while (true) {
      // 33 is a multiple of 3 and 11, so ':' still ends the value and its start is kept in Sve.
      Data = getVal(lVal?33:3); // 33: also remember start position
      if (Data == null) {
        if (EMsg != null) return(-3);
        EMsg = TSLogg.getKey("TSBuf011");
        return(0); // hope..
      } // fi null==EoS
      if (Data.length() == 0) { // ...w-r-o-n-g-...
        EMsg = TSLogg.getMsg("TSBuf012", Pos);
        return(-1);
      } // fi length == 0
      if (chkComment(Data)) break; // normal content
      if (nxtChar() && getNxt(false)) { // no more data
        if (EMsg != null) return(-3);
        EMsg = TSLogg.getKey("TSBuf011");
        return(0); // hope..
      }
      if (Buf.charAt(Pos) != '(') { // ...w-r-o-n-g-...
        EMsg = TSLogg.getMsg("TSBuf012", Pos);
        return(-1);
      } // fi not "("
      BrC++; // remember
      Pos++; // and move
      if (skpFwd(BrC)) { // no more data behind the comment
        if (EMsg != null) return(-3);
        EMsg = TSLogg.getKey("TSBuf011");
        return(0); // hope..
      }
    } // endless loop for more values
    if (Data.charAt(0) == '+')
      Data = Data.substring(1);
    try { // == convert to long ==
      Sweep = Long.parseLong(Data);
    }
    catch(NumberFormatException NaN) {
      EMsg = TSLogg.getMsg("TSBuf013", Data, Pos, 0); // w/ comma
      return(-2);
    }
    return(Sweep);
  } // end getNV()

/***********************************************************************
* Get next buffer from the reader (stream mode only)
* @param abort (boolean): true, accept the next line even if it is blank
* @return (boolean) true==>no more data (see eMsg)
**/
  private final boolean getNxt(boolean abort) { // line
    Sve = -1;
    // In line mode values never span lines; running out of the line ends the data until getNext()
    // is called.
    if (Mde) { // line mode: no more data here
      Buf = null;
      EMsg = null;
      return(true); // thats all
    } // reader
    do { // until EoS or nxtChar() says ok
      Buf = Rdr.getData();
      EMsg = Rdr.getErr(); // may be null for EoS
      if (Buf == null) return(true); // thats all
      Pos = 0;
      // With abort set a blank line is kept, so quoted strings can carry empty lines.
      if (abort) break; // snap out
// skip lines with whitespace only
    } while (nxtChar());
    Lne = Buf;
    return(false);
  } // end getNxt()

/***********************************************************************
* Get current status from the reader, or the length of the buffer
* if there is no reader
* @param suppress (boolean): passed to the reader; w/o reader return 0
* @return (int): status
**/
  protected final int getStat(boolean suppress) {

    if (Rdr != null) return(Rdr.getStat(suppress));

    // Without a reader suppress gives 0; otherwise the buffer length, or -1 when there is none.
    if (suppress == true) return(0);
    if (Buf == null) return(-1); // return L=-1
    return(Buf.length());
  } // end getStat()

/***********************************************************************
* Read all rest of current buffer
* @param strict (boolean): if true return null if only whitespace is left
* @return (String) remaining content line
**/
  protected final String getTail(boolean strict) {
    int Tn;

    if (Mde == false) throw new IllegalStateException
                               (TSLogg.getMsg("Msg903",
                               "TSBuf.getTail()", 0, 0));
    EMsg = null;
    if (strict) {
      // nxtChar() moves Pos past leading whitespace, so a strict tail starts at the first
      // non-blank character.
      if (nxtChar()) return(null);
    } // fi strict
    if (Buf == null) return(""); // no line: empty tail
    Tn = Pos;
    // The whole rest is taken, so later reads on this line see no data.
    Pos = Buf.length();
    return(Buf.substring(Tn));
  } // end getTail()

/***********************************************************************
* Get next string (either up to whitespace or in quotes)
* behaviour is governed by flags:
*   p%2=0 -> return lower case
*   p%3=0 -> terminate value on ':'
*   p%5=0 -> terminate value on "
*   p%7!=0 -> terminate value on ( or )
*   p%11=0 -> remember start position (see mark()/modData())
* @param flags (int): function flags
* @return (String) read value (null if no data or error, "" if w-r-o-n-g)
**/
  protected final String getVal(int flags) {
    char Chr;
    int Len;
    String Sts;
    StringBuilder Ret = new StringBuilder();
    boolean split;
    boolean doE;
    boolean havQ = false; // behind an escaping backslash

    // Skips whitespace and in stream mode fetches more lines; null means no data at all.
    if (nxtChar() && getNxt(false)) return(null); // got nothing
    // The mark is set after whitespace, so a later modData() replaces just the value.
    if ((flags % 11) == 0) Sve = Pos; // remember start
    scan: {
    if (Buf.charAt(Pos) == '"') {
/** quoted value, may continue on the following lines **/
      Pos++;
      do {
      Len = Buf.length();
      for (;Pos<Len;Pos++) {
        Chr = Buf.charAt(Pos);
        // Backslashes toggle havQ, so "\\\\" yields one backslash and "\\\"" an escaped quote.
        if (Chr == '\\') {
          if (havQ) Ret.append(Chr);
          havQ = !havQ;
          continue;
        } // fi backslash
        if (Chr == '"') {
          // The quote closes only when not escaped: havQ becomes true exactly when it was false
          // before.
          havQ = !havQ;
          if (havQ) {
            // Returns the content without the surrounding quotes; the case flag still applies
            // below.
            Pos++; // behind closing quote
            break scan; // value complete
          } // fi becoming true
        } // fi string terminator
        if (havQ) { // behind backslash
          havQ = false;
          switch (Chr) {
            case 't': Chr = '\t'; break;
            case 'n': Chr = '\n'; break;
            case 'r': Chr = '\r'; break;
            // An unknown escape keeps its backslash, e.g. "\\x" stays as two characters.
            default: Ret.append('\\'); break; // keep unknown escape
          }
        }
        Ret.append(Chr);
      } // rof chars
      } while (getNxt(true) == false);
      if (EMsg == null) EMsg = TSLogg.getMsg("TSBuf082");
      return(null); // unterminated quote
    } // fi begin of quoted string
    // Multiples of 7 let brackets stay inside the value.
    doE = ((flags % 7) != 0); // brackets terminate value
    split = ((flags % 3) == 0); // ':' terminates value
    Len = Buf.length();
    for (;Pos<Len;Pos++) {
      Chr = Buf.charAt(Pos);
      if (Character.isWhitespace(Chr)) break; // done
      if (doE && (Chr == ')' || Chr == '(')) break; // done
      if (split && Chr == ':') break; // done
      embedded: if (Chr == '"') {
        // With a multiple of 5 a quote ends a bare value and stays at Pos for the next read.
        if ((flags % 5) == 0) break; // done
        Ret.append(Chr); // keep the quote, append & forward
        Pos++; // skip
        havQ = false; // no escape pending from an earlier quoted part
        do {
        Len = Buf.length();
        for (;Pos<Len;Pos++) {
          Chr = Buf.charAt(Pos);
          if (Chr == '\\') {
            if (havQ) Ret.append(Chr);
            havQ = !havQ;
            continue;
          } // fi backslash
          if (Chr == '"') {
            havQ = !havQ;
            // The closing quote is left at Pos and appended by the outer loop, so embedded quotes
            // stay in the value.
            if (havQ) break embedded; // closing quote appended below
          } // fi string terminator
          if (havQ) { // behind backslash
            havQ = false;
            switch (Chr) {
              case 't': Chr = '\t'; break;
              case 'n': Chr = '\n'; break;
              case 'r': Chr = '\r'; break;
              default: Ret.append('\\'); break; // keep unknown escape
            }
          }
          Ret.append(Chr);
        } // rof chars
        } while (getNxt(true) == false);
        if (EMsg == null) EMsg = TSLogg.getMsg("TSBuf082");
        return(null); // unterminated quote
      } // fi string preserved and gotten
      Ret.append(Chr);
    } // rof chars in current line
    } // end scan
    Sts = Ret.toString();
    if ((flags % 2) == 0) Sts = Sts.toLowerCase();
    return(Sts);
  } // end getVal()

/***********************************************************************
* Get length of current line
* @return (int): length or -1 if no data
**/
  protected final int length() {

    if (Buf == null) return(-1); // return L=-1
    return(Buf.length()); // return data
  } // end length()

/***********************************************************************
* Mark start position or return to the marked position
* @param set (boolean): true: set mark, false: return to mark
* @return (boolean): set: true if a mark was set before,
*                    return: true if no mark was set
**/
  protected final boolean mark(boolean set) {
    if (set) {
      // Returns whether a mark already existed, so callers can tell they overwrote one.
      boolean ret = (Sve >= 0);
      Sve = Pos;
      return(ret); // done
    } // set
    // Without a mark Pos stays where it is.
    if (Sve < 0) return(true); // no mark
    Pos = Sve;
    return(false); // done
  } // end mark()

/***********************************************************************
* Modify current Buf: replace the range from the marked position up to
* the current position by the given data.
* If no mark is set, insert at the current position.
* @param data (String): data to put instead of previous start
* @return (boolean): true if no data available
**/
  protected final boolean modData(String data) {
    int sPos;

    if (Mde == false) throw new IllegalStateException
                               (TSLogg.getMsg("Msg903",
                                "TSBuf.modData()", 0, 0));
    if (Buf == null) return(true);
    sPos = Sve;
    if (sPos < 0) sPos = Pos; // no mark set
    // With a mark the range from Sve up to Pos is replaced, e.g. Buf "a bc d", Sve 2, Pos 4, data
    // "XY" gives "a XY d".
    Lne = Buf.substring(0, sPos);
    if (data != null) Lne += data;
    sPos = Lne.length(); // must return there
    if (Pos < Buf.length()) // there to be read
      Lne += Buf.substring(Pos);
    // Pos is placed behind the inserted data, so it is not read again; the mark is kept.
    Pos = sPos;
    Buf = Lne;
    return(false);
  } // end modData

/***********************************************************************
* Skip whitespace.
* @return (boolean) true if only whitespace follows (true: EoS)
**/
  private final boolean nxtChar() {
    // Starts true so that a line end without content reports only whitespace.
    boolean nChr = true;
    char Chr;
    int Len;

    if (Buf == null) return(true);
    Len = Buf.length();
    while (Pos < Len) {
      Chr = Buf.charAt(Pos);
      if ( !Character.isWhitespace(Chr)) {
        nChr = false;
        break;
      }
      Pos++;
    }
    return(nChr);
  } // end nxtChar()

/***********************************************************************
* Go over content until the bracket counter drops below level.
* @param level (int): bracket level to leave
* @return (boolean) true if no more data or level <= 0
*                   false if the level was left (or already below it)
**/
  protected final boolean skpFwd(int level) {
    String Data;
    char Arc;

    // Zero or negative levels are refused as failure, with no movement.
    if (level <= 0) return(true); // failure
    // Already below the level: nothing to skip.
    if (BrC < level) return(false);
    while (true) {
      // Quoted text is read as values, so brackets within quotes are not counted.
      Data = getVal(5);
      if (Data == null) return(true); // done
      if (Data.length() <= 0) { // bracket
        // The value was empty, so Pos is at a bracket, which is consumed and counted.
        if (Pos < Buf.length()) {
          Arc = Buf.charAt(Pos);
          Pos++;
          if (Arc == '(') BrC++;
          if (Arc == ')') BrC--;
        }
        if (BrC < level) return(false); // done
      }
    } // endless loop for data
  } // end skpFwd()

/***********************************************************************
 * extra method of skpFwd to take the level from the
 * existing bracket-counter
 * @return (boolean) true if no more data or level <= 0
 *                   false if the level was left
 **/
  protected final boolean skpFwd() {
    return(skpFwd(BrC));
  } // end skpFwd()

/***********************************************************************
* Go over content w/ caring about ( ...
* ')' will only skp level if BrC>Lvl, else return w/o moving past ).
* Comment keywords and their content are skipped.
* @param level (int): not allowed to be called with <=0
* @return (String): substring for skipped range (null: error)
**/
  protected final String skpVal(int level) {
    String Ret = "";
    String Data;
    char Arc;
    int lPos;

    // Returns a marker string, not null, so callers that only test for null carry on.
    if (level <= 0) return("*LV-error(" + "skpVal())*"); // failure
    while (true) {
      lPos = Pos;
      if (nxtChar()) {
        if (getNxt(false)) return(null);
        // -1 forces the separator below when a new line was fetched, since the old Pos no longer
        // applies.
        lPos = -1;
      }
      if (lPos != Pos) { // whitespace or line break skipped
        if (Ret.endsWith(" ") == false) Ret += " ";
      }
      Data = getVal(5);
      if (Data == null) return(null);
      if (Data.length() <= 0) { // bracket
        if (Pos < Buf.length()) {
          Arc = Buf.charAt(Pos);
          if (Arc == ')') {
            // The ')' that closes the level is left unread, so the caller consumes it.
            if (BrC <= level) break; // done
            BrC--;
          }
          if (Arc == '(') BrC++;
          Pos++;
          Ret += Character.toString(Arc);
        }
      }
      else { // something to catch
        if (chkComment(Data) == false) { // comment: skip its content
          // Skips the comment at one level deeper than the current counter, so its content is
          // dropped from the result; the comment's closing ')' left unread there is consumed here.
          final int Cmt = BrC + 1;
          if (skpVal(Cmt) == null) return(null);
          if (BrC == Cmt) { BrC--; Pos++; }
          continue;
        }
        Ret += TSUtil.modStr(Data);
      }
    } // endless loop for data
    return(Ret);
  } // end skpVal()

/***********************************************************************
* Go over content w/ caring about ( .
* Comment keywords and their content are skipped.
* @return (String): substring for skipped range (null: error)
**/
  protected final String skpVal() {
    return(skpVal(BrC));
  } // end skpVal()

/** Own toStr - just for the record **/
  protected final String toStr() {
    // EMsg shows as <true> when there is no error.
    return("TSBuf{" + Mde
            + "-'" + Buf + "'(" + Pos
            + "(" + Sve + "))"
            + "-" + BrC
            + "-" + (EMsg==null? "<true>" : "<false>") + "}");
  } // tS

} // end class TSBuf
