public class ParseException extends Exception {

 protected boolean specialConstructor;

 public Token currentToken;

 public int[][] expectedTokenSequences;

 public String[] tokenImage;
 

 public ParseException() {    specialConstructor = false;  }
 
 public ParseException(Token currentTokenVal,int[][] expectedTokenSequencesVal,String[] tokenImageVal)
 {
  // The message is left empty because getMessage builds the text from the token fields.
  super("");
  specialConstructor = true;
  currentToken = currentTokenVal;
  expectedTokenSequences = expectedTokenSequencesVal;
  tokenImage = tokenImageVal;
 }

 public ParseException(String message) {
  super(message);
  specialConstructor = false;
 }

 /**
  * This method has the standard behavior when this object has been
  * created using the standard constructors.  Otherwise, it uses
  * "currentToken" and "expectedTokenSequences" to generate a parse
  * error message and returns it.  If this object has been created
  * due to a parse error, and you do not catch it (it gets thrown
  * from the parser) the correct error message
  * gets displayed.
  */
 public String getMessage() {
  // Only the three-argument constructor sets the flag; otherwise the plain Exception message is
  // returned, which is null for the no-argument form.
  if (!specialConstructor)
   return super.getMessage();
  else {
   String expected = "";
   // maxSize, the length of the longest expected sequence, caps how many input tokens are echoed.
   int maxSize = 0;
   for (int i = 0; i < expectedTokenSequences.length; i++) {
    if (maxSize < expectedTokenSequences[i].length) {
     maxSize = expectedTokenSequences[i].length;
    }
    for (int j = 0; j < expectedTokenSequences[i].length; j++) {
     expected += tokenImage[expectedTokenSequences[i][j]] + " ";
    }
    // A sequence that does not end in token kind 0 is shown with a trailing ellipsis.
    if (expectedTokenSequences[i][expectedTokenSequences[i].length - 1] != 0) {
     expected += "...";
    }
    expected += eol + "    ";
   }
   String retval = "Encountered \"";
   // The echo starts at currentToken.next, the token whose line and column are reported, and a
   // token of kind 0 ends it early.
   Token tok = currentToken.next;
   for (int i = 0; i < maxSize; i++) {
    if (i != 0) retval += " ";
    if (tok.kind == 0) {
     retval += tokenImage[0];
     break;
    }
    retval += add_escapes(tok.image);
    tok = tok.next; 
   }
   retval += "\" at line " + currentToken.next.beginLine;
   retval += ", column " + currentToken.next.beginColumn;
   retval += ".";
   retval += eol;
   if (expectedTokenSequences.length == 1) {
    retval += "Was expecting:";
   } else {
    retval += "Was expecting one of:";
   }
   return retval += eol + "    " + expected;
  }
 }

 /**
  * The end of line string for this machine.
  */
 protected String eol = System.getProperty("line.separator", "\n"); 

  /**
  * Used to convert raw characters to their escaped version
  * when these raw version cannot be used as part of an ASCII
  * string literal.
  */
 protected String add_escapes(String str) {
  StringBuffer retval = new StringBuffer();
  char ch;
  for (int i = 0; i < str.length(); i++) {
   switch (str.charAt(i))
   {
    // NUL characters are dropped from the output.
    case 0 :
     continue;
    case '\b':
     retval.append("\\b");
     continue;
    case '\t':
     retval.append("\\t");
     continue;
    case '\n':
     retval.append("\\n");
     continue;
    case '\f':
     retval.append("\\f");
     continue;
    case '\r':
     retval.append("\\r");
     continue;
    case '\"':
     retval.append("\\\"");
     continue;
    case '\'':
     retval.append("\\\'");
     continue;
    case '\\':
     retval.append("\\\\");
     continue;
    default:
     if ((ch = str.charAt(i)) < 0x20 || ch > 0x7e) {
      String s = "0000" + Integer.toString(ch, 16);
      retval.append("\\u" + s.substring(s.length() - 4, s.length()));
     } else {
      retval.append(ch);
     }
     continue;
   }
  }
  return retval.toString();
 }

}
