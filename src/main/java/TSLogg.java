/*
 * Loads a localized message bundle once, in the static block, and expands message templates
 * through a small %-escape language. It then prints the results to standard output and, for
 * instances whose log file is open, writes them to that file as well. An instance holds a file
 * name and a BufferedWriter: Open creates the writer and clears noFile, the Err, Msg and Log
 * families write through it, and Close releases it. Any write failure sets noFile, so later calls
 * only reach the console. A static set of keys filled through setKey mutes messages with those
 * keys across all instances.
 */
import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

// README, content of class 'TSLogg':
//
//    methods to display and write messages
//
//    messages are read from a resource bundle called 'TSErrMsg'
//
//    the messages are formatted with a simple substitution mechanism:
//
//    '...%...'   deliminates a substitute
//    the following characters after the % are treated like this:
//    '0'...'9'   substitutes the parameter with that index (an empty
//                  string for missing parameters)
//    '%'         gives a newline
//    '&<number>' pads with blanks up to column <number> after the last newline
//    '+<number>' inserts <number> blanks
//    '{<string>}' takes the string as a substitute
//    '?'         gives the key
//    '\'<key>\'' takes the string for the corresponding <key> as a substitute
//
//    (all substitutions are just expanded and not formatted)


class TSLogg implements Serializable {


 protected static String IdStr=" 3.4.00 11.11.2008";

 /**
  * Set once in the static block; every template that getKey reads comes from this bundle.
  */
 private static ResourceBundle messages=null;
 /**
  * Keys registered through setKey; Err, Log, Msg, Print and prtMsg return early for these keys.
  * Nothing in this class removes entries, so a muted key stays muted for the rest of the run.
  */
 private static HashSet<String> seen=null;
 /**
  * Only the two Err bodies prepend this, on both the console line and the file line.
  */
 private static String prefix=" ---> ";
 /**
  * Written only by Open when appending, so a new run is set apart inside an existing log file.
  */
 private static String separator="========================================================================================================================";
 /**
  * Platform line separator, read once; it ends each Err, Log and Msg line and replaces the %%
  * escape.
  */
 private static StringBuilder lineSep;

 /**
  * True whenever no writer may be used: at start, after Close, and after any write IOException.
  * Output methods test it before touching writer, so writer may be null while this is true.
  */
 private boolean noFile=true;
 private String fileName;
 private BufferedWriter writer;

 /**
  * Set by setOpt; when true, only the file copy of a line gets the bracketed key from fmtKey in
  * front.
  */
 private boolean withKey;

//---------------------------------------------------------------

static {

 Properties altSys;
 String ss;
 Locale defaultLocale;

// setup language

 defaultLocale = Locale.getDefault();
   // The original default was captured just above, so the lookup below still asks for that locale
   // or the Lang override. With English as the JVM default, ResourceBundle falls back to the
   // English bundle before the base bundle when the requested language has no file.
   Locale.setDefault(Locale.ENGLISH);
 altSys = System.getProperties();
 ss= altSys.getProperty("Lang");
 // Only a two-letter value is honored, e.g. -DLang=DE gives locale "de"; any other length keeps
 // the captured default.
 if (ss != null) if (ss.length() == 2) defaultLocale = new Locale(ss.toLowerCase());
 try {
   messages = ResourceBundle.getBundle("TSErrMsg",defaultLocale);
 } catch (MissingResourceException e) {
    // no good exception message possible, so we make sure, that nothing
    // happens anymore
   messages=null;
 } // if even the basis is not correct, then stop everything
 // Without the bundle no message can be produced, so the JVM ends with exit code 99.
 if (messages==null) {
   System.err.println();
   System.err.println("ERROR: Language-Definition not correct!");
   System.err.println("       Please check file 'TSErrMsg.properties'!");
   System.err.println("       'TSUtil' cannot continue! (RC=99)");
   System.err.println();
   System.exit(99);
 }

 // obtain separator
  ss=altSys.getProperty("line.separator");
  lineSep=new StringBuilder(ss);

 // Created only after the bundle loaded; setKey still guards against null.
 seen =new HashSet<String>();
}
//---------------------------------------------------------------

protected TSLogg() {
}
//---------------------------------------------------------------

protected TSLogg(String ss) {
 fileName=ss;
 writer=null;
 withKey=false;
}
//---------------------------------------------------------------

protected final boolean Close() {

 // noFile is set before the null test, so even a logger that was never opened ends in console-only
 // mode. Returns true when there was no writer and false after closing; a close failure is only
 // reported on stderr.
 noFile = true;
 if (writer == null) return true;
 try {
   writer.close();
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
 }
 writer=null;
 return (false);
}
//---------------------------------------------------------------

protected final boolean Err(String key, String... param) {

 String aw;


// for ERRORs ...

 if (seen.contains(key)) return true;
 // The whole line (prefix, expanded template, separator) is built once and sent to both console
 // and file; each path of this method returns true.
 aw=prefix+getMsg(key,param)+lineSep;
 System.out.print(aw);
 // Console-only mode stops here, after the console print, so errors are always shown.
 if(noFile) return true;
 // The key tag is added after the console print, so it appears only in the file.
 if(withKey) aw=fmtKey(key,aw);
 try {
   writer.write(aw);
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
   // After a failed write the logger goes console-only for later calls, but writer keeps its
   // reference.
   noFile=true;
 }
 return true;

}
//-----------------------------------------------

protected final boolean Err(String key, int param1) {
return Err(key,""+param1);
}
//-----------------------------------------------

protected final boolean Err(String key, String param1, int param2) {
return Err(key,param1,""+param2);
}
//-----------------------------------------------

protected final boolean Err(String key, String param1, double param2) {

 String aw;

// for ERRORs ...

 if (seen.contains(key)) return true;
 // Uses the two-parameter getMsg, so the double is rendered by string concatenation, e.g. 2.5
 // gives "2.5" and 1.0E7 gives "1.0E7".
 aw=prefix+getMsg(key,param1,param2)+lineSep;
 System.out.print(aw);
 if(noFile) return true;
 if(withKey) aw=fmtKey(key,aw);
 try {
   writer.write(aw);
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
   noFile=true;
 }
 return true;

}
//-----------------------------------------------

protected final boolean Err(String key, String param1, String param2, int param3) {
return Err(key,param1,param2,""+param3);
}
//-----------------------------------------------

protected final boolean Err(String key, String param1, int param2, int param3) {
return Err(key,param1,""+param2,""+param3);
}
//-----------------------------------------------

protected final boolean Err(String key, String param1, String param2, int param3, int param4) {
return Err(key,param1,param2,""+param3,""+param4);
}
//-----------------------------------------------

protected final boolean Err(String key, String param1, int param2, int param3, int param4) {
return Err(key,param1,""+param2,""+param3,""+param4);
}
//-----------------------------------------------

protected final boolean Err(String key, String param1, int param2, int param3, int param4, int param5) {
return Err(key,param1,""+param2,""+param3,""+param4,""+param5);
}
//-----------------------------------------------

 private static String fmtKey(String key, String msg) {

 // Builds a tag that is always ten characters wide: key "E12" is padded to "E12     " and becomes
 // "{E12     }"; any key longer than eight characters becomes "{********}".
 String aw;


// format a key + message using brackets


  if (key.length()>8) {
    aw="{********}"+msg;
  } else {
    aw=key+"        "; aw="{"+aw.substring(0,8)+"}"+msg;
  }
  return aw;

}
//---------------------------------------------------------------

protected static String getKey(String key) {

 String ret,ss;


// get a plain string from the language/internationalization file

  ret=null;
  // Looks the key up in the bundle; a miss yields null and leads to the fallback below.
  try {
    ret=messages.getString(key);
  } catch (MissingResourceException e) {
    ret=null;
  }
  // Keys containing '*' skip the fallback, so a missing one gives null, which getMsg turns into an
  // empty string.
  if (key.indexOf('*')>=0) return ret;
  if (ret != null) return ret;

  // Identifies the missing entry, e.g. key "E12" under locale "de" gives 'E12','de'.
  ss="'"+key+"','"+messages.getLocale()+"'";
  try {
   ret=messages.getString("Default");
  } catch (MissingResourceException e) {
    ret=null;
  }
  // Without a "Default" entry a fixed error text carrying the key and locale is returned.
  if (ret == null) return "ERROR: ****** "+ss+" ******";
  // Only the first %# in the Default template is replaced, e.g. "Missing %# here" becomes "Missing
  // 'E12','de' here".
  int ip=ret.indexOf("%#");
  if (ip < 0) return ret;
  if (ret.length() <= ip+2) ret=ret.substring(0,ip)+ss;
   else                     ret=ret.substring(0,ip)+ss+ret.substring(ip+2);
  return ret;

}
//-----------------------------------------------

protected static String getMsg(String key, String... param) {

 // Expands a template in one left-to-right pass; each escape is spliced out of msg and replaced by
 // its expansion.
 String msg,aw_p;
 char ch;
 int now,ip,k,end;
 int i1,lastIP;


// if 'key' is more than 8 chars, it will be used directly!
// otherwise it is taken as a key for the properties file

 msg=key;
 // Keys of up to eight characters are bundle keys; longer strings are the template itself, e.g.
 // getMsg("Value %0 ok","5") gives "Value 5 ok". A short literal text therefore cannot be passed
 // directly.
 if (key.length()<9) msg=getKey(key);
 if (msg==null) return "";


// substitute
// note: the test for the keywords is case-sensitive!

  if (msg.startsWith("%%%%%%%%")) msg=msg.substring(8);
  // A template that starts with eight % signs had them stripped above. lastIP marks where the
  // current output line starts, so the &n escape can count columns from it.
  lastIP=0;
  ip=msg.indexOf('%');
  while (ip >= 0) {
    end=ip+2;
    // A lone % as the last character is left in place and ends the scan.
    if (msg.length() < end) break;
    aw_p="";
    ch=msg.charAt(ip+1);
    switch (ch) {
      case '%': aw_p=lineSep.toString();
                // Position ip+1 is taken as column zero of the new line for later &n escapes.
                lastIP=ip+1;
                break;
      case '&':
      // Reads the digit run after & or +; without digits, the two-character escape is simply
      // deleted.
      case '+': i1=end;
                while (i1 < msg.length()) {
                     if (!Character.isDigit(msg.charAt(i1))) break;
                      i1++;
                }
                if (i1==end) break;
                end=i1;
                now=Integer.parseInt(msg.substring(ip+2,i1));
                // For &n the count is reduced by the current column, e.g. in "Name%&10x" ip=4 and
                // lastIP=0, so 10-4=6 blanks follow and x lands in column 10. A digit run too long
                // for int makes parseInt throw NumberFormatException.
                if (ch=='&') now=now-(ip-lastIP);
                // negative numbers produce no blanks
                k=Math.max(0,now);
                while (k > 0) { aw_p=aw_p+" "; k--; }
                break;
      // Without a closing brace only "%{" is removed; otherwise "%{abc}" becomes "abc". ip then
      // skips the inserted text, so a % inside it stays literal.
      case '{': k=msg.indexOf('}',end);
                if (k < end) break;
                aw_p=msg.substring(end,k);
                end=k+1;
                break;
      // For a template passed directly, the key is not inserted and %? simply vanishes.
      case '?': if (key.length()<9) aw_p=key;
                break;
      // Expands a quoted key recursively with the same parameters, e.g. %'E12'. A missing or empty
      // quote pair removes only "%'", and a quoted name longer than eight characters is consumed
      // but inserts nothing.
      case '\'': k=msg.indexOf('\'',end);
                 if (k <= end) break;
                 if (k-end<=8) aw_p=getMsg(msg.substring(end,k),param);
                 end=k+1;
                 // the inserted text is scanned again
                 ch=' ';
                 break;
      // Any other character after % is removed together with the %. %k takes param[k], so an index
      // past the array, a null array or a null element inserts "".
      default:  if (("0123456789").indexOf(ch)<0) break;
                k=("0123456789").indexOf(ch);
                if (param != null) {
                  if (param.length > k) aw_p=param[k];
                }
                if (aw_p==null) aw_p="";
    }

    // Splices the expansion between the text before ip and the text after end.
    if (msg.length()==end) msg=msg.substring(0,ip)+aw_p;
     else                  msg=msg.substring(0,ip)+aw_p+msg.substring(end);

    // ip moves past the inserted text, so a parameter holding "%0" stays literal.
    if (ch!=' ') ip=ip+aw_p.length();
    ip=msg.indexOf('%',ip);
  }

  return msg;

}
//-----------------------------------------------

protected static String getMsg(String key, String param) {

 // Same expansion as the varargs form, but only %0 receives the single parameter. %1 to %9 fall
 // through the switch and are deleted, and quoted keys recurse with this one parameter.
 String msg,aw_p;
 char ch;
 int now,ip,k,end;
 int i1,lastIP;


// if 'key' is more than 8 chars, it will be used directly!
// otherwise it is taken as a key for the properties file

 msg=key;
 if (key.length()<9) msg=getKey(key);
 if (msg==null) return "";


// substitute
// note: the test for the keywords is case-sensitive!

  if (msg.startsWith("%%%%%%%%")) msg=msg.substring(8);
  lastIP=0;
  ip=msg.indexOf('%');
  while (ip >= 0) {
    end=ip+2;
    if (msg.length() < end) break;
    aw_p="";
    ch=msg.charAt(ip+1);
    switch (ch) {
      case '%': aw_p=lineSep.toString();
                lastIP=ip+1;
                break;
      case '&':
      case '+': i1=end;
                while (i1 < msg.length()) {
                     if (!Character.isDigit(msg.charAt(i1))) break;
                      i1++;
                }
                if (i1==end) break;
                end=i1;
                now=Integer.parseInt(msg.substring(ip+2,i1));
                if (ch=='&') now=now-(ip-lastIP);
                k=Math.max(0,now);
                while (k > 0) { aw_p=aw_p+" "; k--; }
                break;
      case '{': k=msg.indexOf('}',end);
                if (k < end) break;
                aw_p=msg.substring(end,k);
                end=k+1;
                break;
      case '?': if (key.length()<9) aw_p=key;
                break;
      case '\'': k=msg.indexOf('\'',end);
                 if (k <= end) break;
                 if (k-end<=8) aw_p=getMsg(msg.substring(end,k),param);
                 end=k+1;
                 ch=' ';
                 break;
      // A null parameter inserts "".
      case '0': if (param != null) aw_p=param;
                break;
    }

    if (msg.length()==end) msg=msg.substring(0,ip)+aw_p;
     else                  msg=msg.substring(0,ip)+aw_p+msg.substring(end);

    if (ch!=' ') ip=ip+aw_p.length();
    ip=msg.indexOf('%',ip);
  }

  return msg;

}
//-----------------------------------------------

protected static String getMsg(String key, int param) {
return getMsg(key,""+param);
}
//-----------------------------------------------

protected static String getMsg(String key, double param) {
return getMsg(key,""+param);
}
//-----------------------------------------------

protected static String getMsg(String key, String param1, String param2) {

 // Two-parameter variant: %0 and %1 take the arguments, higher digits are deleted, and quoted keys
 // recurse with both parameters.
 String msg,aw_p;
 char ch;
 int now,ip,k,end;
 int i1,lastIP;


 msg=key;
 if (key.length()<9) msg=getKey(key);
 if (msg==null) return "";


// substitute
// note: the test for the keywords is case-sensitive!

  if (msg.startsWith("%%%%%%%%")) msg=msg.substring(8);
  lastIP=0;
  ip=msg.indexOf('%');
  while (ip >= 0) {
    end=ip+2;
    if (msg.length() < end) break;
    aw_p="";
    ch=msg.charAt(ip+1);
    switch (ch) {
      case '%': aw_p=lineSep.toString();
                lastIP=ip+1;
                break;
      case '&':
      case '+': i1=end;
                while (i1 < msg.length()) {
                     if (!Character.isDigit(msg.charAt(i1))) break;
                      i1++;
                }
                if (i1==end) break;
                end=i1;
                now=Integer.parseInt(msg.substring(ip+2,i1));
                if (ch=='&') now=now-(ip-lastIP);
                k=Math.max(0,now);
                while (k > 0) { aw_p=aw_p+" "; k--; }
                break;
      case '{': k=msg.indexOf('}',end);
                if (k < end) break;
                aw_p=msg.substring(end,k);
                end=k+1;
                break;
      case '?': if (key.length()<9) aw_p=key;
                break;
      case '\'': k=msg.indexOf('\'',end);
                 if (k <= end) break;
                 if (k-end<=8) aw_p=getMsg(msg.substring(end,k),param1,param2);
                 end=k+1;
                 ch=' ';
                 break;
      case '0': if (param1 != null) aw_p=param1;
                break;
      case '1': if (param2 != null) aw_p=param2;
                break;
    }
    if (msg.length()==end) msg=msg.substring(0,ip)+aw_p;
     else                  msg=msg.substring(0,ip)+aw_p+msg.substring(end);
    if (ch!=' ') ip=ip+aw_p.length();
    ip=msg.indexOf('%',ip);
  }
  return msg;
}
//-----------------------------------------------

protected static String getMsg(String key, String param1, int param2) {
return getMsg(key,param1,""+param2);
}
//-----------------------------------------------

protected static String getMsg(String key, String param1, double param2) {
return getMsg(key,param1,""+param2);
}
//-----------------------------------------------

protected static String getMsg(String key, double param1, double param2) {
return getMsg(key,""+param1,""+param2);
}
//-----------------------------------------------

protected static String getMsg(String key, String param1, String param2, int param3) {
// Three or more parameters go through the varargs form, packed into an array.
return getMsg(key,new String[]{param1,param2,""+param3});
}
//-----------------------------------------------

protected static String getMsg(String key, String param1, int param2, int param3) {
return getMsg(key,new String[]{param1,""+param2,""+param3});
}

//-----------------------------------------------

protected final boolean Log(String key, String... param) {

 String aw;

 // Writes only to the file, never to the console; without an open file it returns true at once.
 if(noFile) return true;

// for LOGGING ...

 if (seen.contains(key)) {
  // Unlike Err and Msg, a muted key returns false here.
  return false;
 }
 aw=getMsg(key,param)+lineSep;
 if(withKey) aw=fmtKey(key,aw);
 try {
   writer.write(aw);
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
   noFile=true;
 }
 // True only if this write failed and switched the logger to console-only mode.
 return noFile;

}
//-----------------------------------------------

protected final boolean Log(String key, int param1) {
return Log(key,""+param1);
}
//-----------------------------------------------

protected final boolean Log(String key, String param1, int param2) {
return Log(key,param1,""+param2);
}
//-----------------------------------------------

protected final boolean Log(String key, String param1, String param2, int param3) {
return Log(key,param1,param2,""+param3);
}
//-----------------------------------------------

protected final boolean Log(String key, String param1, int param2, int param3) {
return Log(key,param1,""+param2,""+param3);
}
//-----------------------------------------------

protected final boolean Log(String key, String param1, int param2, int param3, int param4) {
return Log(key,param1,""+param2,""+param3,""+param4);
}

//-----------------------------------------------

protected final boolean Msg(String key, String... param) {

 String aw;

// for Messages (can be disabled) ...

 if (seen.contains(key)) return noFile;

 aw=getMsg(key,param)+lineSep;
 System.out.print(aw);
 if(noFile) return true;
 if(withKey) aw=fmtKey(key,aw);
 try {
   writer.write(aw);
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
   noFile=true;
 }
 return noFile;

}
//-----------------------------------------------

protected final boolean Msg(String key, int param1) {
return Msg(key,""+param1);
}
//-----------------------------------------------

protected final boolean Msg(String key, String param1, String param2, int param3) {
return Msg(key,param1,param2,""+param3);
}
//-----------------------------------------------

protected final boolean Msg(String key, String param1, int param2, int param3) {
return Msg(key,param1,""+param2,""+param3);
}
//-----------------------------------------------

protected final boolean Open(boolean append) {

// append instead of write?

 if (fileName==null) return true;
 // An already open writer is kept as is and true is returned.
 if (writer != null) return true;  // already open ...
 try {
   // With append false the FileWriter truncates the file.
   writer=new BufferedWriter(new FileWriter(fileName,append));
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
   writer=null;
   // Failure to open leaves console-only mode in place and returns true.
   return true;
 }
 noFile=false;
 // A fresh file gets no separator and the call returns false.
 if (!append) return false;

 // When appending, two blank lines, the separator row and two more blank lines go first; a failure
 // here drops the writer and returns true.
 try {
  writer.newLine();
  writer.newLine();
  writer.write(separator);
  writer.newLine();
  writer.newLine();
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
   noFile=true;
   writer=null;
 }
 return noFile;
}
//-----------------------------------------------

protected static boolean Print(String key, String... param) {

 if (seen.contains(key)) return true;

// print a message without a newline

 String aw=getMsg(key,param);
 System.out.print(aw);
 return true;

}
//-----------------------------------------------

protected static boolean Print(String key, int param) {
return Print(key,""+param);
}
//-----------------------------------------------

protected static boolean Print(String key, double param) {
return Print(key,""+param);
}
//-----------------------------------------------

protected static boolean Print(String key, String param1, int param2) {
return Print(key,param1,""+param2);
}
//-----------------------------------------------

protected static boolean Print(String key, String param1, int param2, int param3) {
return Print(key,param1,""+param2,""+param3);
}
//-----------------------------------------------

protected static boolean prtMsg(String key, String... param) {

 if (seen.contains(key)) return true;

// print the message and store it

 String aw=getMsg(key,param);
 // The expanded text is also handed to TSUtil.Fo.addDta before being printed with a trailing
 // newline.
 TSUtil.Fo.addDta(aw);
 System.out.println(aw);
 return true;
}
//-----------------------------------------------

protected static boolean setKey(String key) {

  // Returns true when the key was already muted (or the set does not exist) and false on its first
  // registration.
  if (seen == null) return true;
  return !seen.add(key);

}
//-----------------------------------------------

protected final void setOpt(boolean on) {

// assign options

 withKey=on;

}
//-----------------------------------------------

protected final boolean Skip(boolean LF) {

//  skip one line
// (without calling Msg)

 if (LF) System.out.println();
 // The console line break depends on LF, but an open file always gets a line break; the result is
 // true only when no file is open.
 if(noFile) return true;
 try {
   writer.newLine();
 } catch (IOException exc1) {
   System.err.println();
   System.err.println(exc1.toString());
   System.err.println();
   noFile=true;
 }
 return false;
}
//-----------------------------------------------

}
