package com.eltavan.ilib.base.filter;

import java.io.IOException;
import java.io.Reader;
import java.util.Stack;

import java_cup.runtime.Scanner;
import java_cup.runtime.Symbol;

class Lexer implements Scanner {

  /** Translates characters to character classes */
  final private static char [] zzCMap = {
     0,  0,  0,  0,  0,  0,  0,  0,  0,  1,  1,  0,  1,  1,  0,  0,
     0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,  0,
     1, 29,  0, 18, 17, 11, 30,  0, 12, 13,  0, 19, 28, 20,  0,  0,
     3,  3,  3,  3,  3,  3,  3,  3,  3,  3,  4, 31,  0,  4,  0,  0,
     0, 26,  7,  5, 22, 26,  9, 26, 21,  9, 26, 26, 26, 26,  9,  9,
     9, 26, 23,  9, 26, 26, 26, 26, 25, 26, 26,  2,  0, 16,  0,  0,
     0, 27, 10, 10, 27, 27, 27, 27, 27, 27, 27, 27,  6, 27, 10, 10,
    10, 27,  8, 10, 27, 27, 24, 27, 27, 27, 27, 14,  0, 15,  4,  0
  };
	
  /* error codes */
  final private static int ZZ_UNKNOWN_ERROR = 0;
	
  /* encoded strings: [0] error message prefix, [1] trace prefix, [2] packed transition table */
  private static String[] zzStrings = {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare(""))
  };
	
  /* the input device */
  private Reader zzReader;
	
  /* ZZ_ATTRIBUTE[aState] ::
     bit 1 marks an accepting state, bit 8 a state where scanning stops
     */
  private final static byte ZZ_ATTRIBUTE[] = { 0,0,0,9,9,9,9,9,1,9,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,9,9,9,9,9,1,9,9,9,9,1,1,1,1,1,1,1,1,1,1,1,9,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,9,1,1,9,9 };
												 
  /* the current state of the DFA */
  private int zzState;
	
  /* the current lexical state */
  private int zzLexicalState = 0;
	
  /* this buffer contains the current text to be matched and is
     the source of the getText() string */
  private char zzBuffer[] = new char[16384];
	
  /* the end of the last matched text */
  private int zzMarkedPos;
	
  /* shifted along with the other positions when the buffer is compacted */
  private int zzPushbackPos;
	
  /* the current position in the buffer */
  private int zzCurrentPos;
	
  /* the start of the current text; zzStartRead <= zzMarkedPos <= zzEndRead */
  private int zzStartRead;
	
  /* the end of the valid input in the buffer */
  private int zzEndRead;
	
  /* yyline, yycolumn track the current line/column */
  private int yyline, yycolumn;
	
  private boolean zzLast = true;
	
  /* zzAtEOF == true <=> the scanner is at the EOF */
  private boolean zzAtEOF;

  /* are we closed? */
  private boolean zzClosed;

  /** 
   * Creates a new scanner.
   *
   * @param   reader   the java.io.Reader to read input from.
   */
  Lexer(Reader reader) {
    this.zzReader = reader;
  }

	
  /* ZZ_ROWMAP[aState] :: offset of the state's row in ZZ_NEXT */
  final private static int ZZ_ROWMAP[] = {
      0,  32,  64,  96,  96,  96,  96,  96, 128,  96, 160, 192, 224,  96,  96,  96,
     96, 256,  96,  96,  96, 288,  96,  96,  96,  96,  96,  96,  96,  96,  96,  96,
     96,  96,  96,  96,  96,  96,  96,  96,  96, 320, 352, 384,  96, 416, 448, 480,
    512, 544,  96,  96,  96,  96,  96,  96,  96,  96,  96,  96,  96, 192, 288, 576,
    352, 608, 640, 672, 704,  96, 512, 736,  96,  96
  };
	
  /* ZZ_NEXT[ZZ_ROWMAP[aState]+aCharClass] :: the next state, -1 if there is no transition */
  final private static int ZZ_NEXT[] = zzUnpackNext();
	
  private static int [] zzUnpackNext() {
    int [] result = new int[768];
    zzUnpackNext(ZZ_NEXT_PACKED, 0, result);
    return result;
  }
	
  private static final String ZZ_NEXT_PACKED =
    "\1\4\1\5\1\6\1\7\1\10\1\11\1\4\1\13\1\4\2\12\1\14\1\43\1\45\1\46" +
    "\1\47\2\4\1\10\1\4\1\10\7\4\1\37\1\40\1\41\1\42\5\4\1\15\1\4\1" +
    "\15\1\53\1\15\1\12\5\4\1\50\1\22\1\26\1\62\1\60\1\52\1\57\1\54\1" +
    "\61\1\56\1\15\1\4\1\37\1\40\1\41\1\42\40\64\46\0\1\12\41\0\1\12" +
    "\32\0\1\76\42\0\1\12\1\0\1\12\1\0\1\12\15\0\1\12\2\0\1\12\20\0\1" +
    "\112\26\0\1\77\37\0\1\100\2\0\1\12\1\0\1\12\1\0\1\12\15\0\1\12\2" +
    "\0\1\12\7\0\1\101\37\0\1\102\2\0\1\12\1\0\1\12\1\0\1\12\15\0\1" +
    "\12\2\0\1\12\7\0\1\103\2\0\1\12\1\0\1\12\1\0\1\12\15\0\1\12\2\0" +
    "\1\12\7\0\1\104\2\0\1\12\1\0\1\12\1\0\1\12\15\0\1\12\2\0\1\12\7" +
    "\0\1\105\20\0\1\106\16\0\1\107\37\0\1\110\17\0\1\111\17\0\1\100" +
    "\37\0\1\102\37\0\1\103\37\0\1\104\37\0\1\105\37\0\1\110\34\0";
	
  /* unpacks run-length encoded (count, value + 1) pairs */
  private static int zzUnpackNext(String packed, int offset, int[] result) {
    int i = 0;
    int j = packed.length();
    while (i < j) {
      int count = packed.charAt(i++);
      int value = packed.charAt(i++);
      value--;
      do result[offset++] = value; while (--count > 0);
    }
    return offset;
  }
	
	
  /** error messages, indexed by error code */
  final private static String tokenMsgs[] = {
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare("")),
    decode(prepare(""))
  };
									    
  /** 
   * Refills the input buffer.
   *
   * Text before zzStartRead is dropped and the buffer is grown if the
   * current position has reached its end.
   *
   * @return      <code>true</code>, iff the end of input was reached.
   * @exception   java.io.IOException  if any I/O-Error occurred
   */
  private boolean zzRefill() throws IOException {

    /* first: make room (if you can) */
    if (zzStartRead > 0) {
      System.arraycopy(zzBuffer, zzStartRead,
		       zzBuffer, 0,
		       zzEndRead-zzStartRead);
	       
      /* translate stored positions */
      zzEndRead-= zzStartRead;
      zzCurrentPos-= zzStartRead;
      zzMarkedPos-= zzStartRead;
      zzPushbackPos-= zzStartRead;
      zzStartRead = 0;
    }
		
    /* is the buffer big enough? */
    if (zzCurrentPos >= zzBuffer.length) {
      /* if not: blow it up */
      char[] newBuffer = new char[zzCurrentPos*2];
      System.arraycopy(zzBuffer, 0, newBuffer, 0, zzBuffer.length);
      zzBuffer = newBuffer;
    }
		
    /* finally: fill the buffer with new input */
    int numRead = zzReader.read(zzBuffer, zzEndRead,
				zzBuffer.length-zzEndRead);
		
    if (numRead < 0) {
      return true;
    }
    else {
      zzEndRead+= numRead;	
      return false;
    }
  }

	
  /**
   * Closes the input stream.
   */
  public final void close() throws IOException {
    zzAtEOF = true;            /* indicate end of file */
    zzEndRead = zzStartRead;  /* invalidate buffer    */
		
    if (zzReader != null)
      zzReader.close();
  }
	
	
  /**
   * Enters a new lexical state
   *
   * @param newState the new lexical state
   */
  public final void setState(int newState) {
    this.zzLexicalState = newState;
  }
	
	
  /**
   * Returns the text matched by the current regular expression.
   */
  public final String getText() {
    return new String( zzBuffer, zzStartRead, zzMarkedPos-zzStartRead );
  }
	
	
  /**
   * Reports an error that occured.
   *
   * @param   errorCode  the code of the errormessage to display
   */
  private void fail(int errorCode) {
    String message;
    try {
      message = tokenMsgs[errorCode];
    }
    catch (ArrayIndexOutOfBoundsException e) {
      message = tokenMsgs[ZZ_UNKNOWN_ERROR];
    }

    throw new Error(message);
  } 


  /**
   * Closes the input, only the first time it is called.
   */
  private void ensureClosed() throws IOException {
    if (!zzClosed) {
      zzClosed = true;
      close();
    }
  }

  /**
   * Resumes scanning until the next regular expression is matched,
   * the end of input is encountered or an I/O-Error occurs.
   *
   * @return      the next token
   * @exception   java.io.IOException  if any I/O-Error occurs
   * @exception   LexerException  if the input holds an illegal token
   */
  public Symbol next_token () throws IOException, LexerException {
    int zzEndReadL = zzEndRead;
    char [] zzBufferL = zzBuffer;
    char [] zzCMapL = zzCMap;
		
    int [] zzTransL = ZZ_NEXT;
    int [] zzRowMapL = ZZ_ROWMAP;
    byte [] zzAttrL = ZZ_ATTRIBUTE;
		
    while (true) {
      int zzMarkedPosL = zzMarkedPos;
      int zzStart = zzStartRead;
			
      boolean lineSeenBack = false;

      /* update line and column over the text matched last */
      while (zzStart < zzMarkedPosL) {
	switch (zzBufferL[zzStart]) {
	case '\u000B':
	case '\f':
	case '\u0085':
	case '\u2028':
	case '\u2029':
	  yyline++;
	  yycolumn = 0;
	  lineSeenBack = false;
	  break;
	case '\r':
	  yyline++;
	  yycolumn = 0;
	  lineSeenBack = true;
	  break;
	case '\n':
	  if (lineSeenBack) {
	    lineSeenBack = false;
	  }
	  else {
	    yyline++;
	    yycolumn = 0;
	  }
	  break;
	default:
	  lineSeenBack = false;
	  yycolumn++;
	}
	zzStart++;
      }
      /* a '\n' right after a counted '\r' ends the same line */
      if (lineSeenBack) {
	boolean zzPeek;
	if (zzMarkedPosL < zzEndReadL) {
	  zzPeek = zzBufferL[zzMarkedPosL] == '\n';
	}
	else if (zzAtEOF) {
	  zzPeek = false;
	}
	else {
	  boolean eof = zzRefill();
	  zzEndReadL = zzEndRead;
	  zzMarkedPosL = zzMarkedPos;
	  zzBufferL = zzBuffer;
	  if (eof) {
	    zzPeek = false;
	  }
	  else {
	    zzPeek = zzBufferL[zzMarkedPosL] == '\n';
	  }
	}
	if (zzPeek) yyline--;
      }
      int zzAction = -1;
			
      zzStartRead = zzMarkedPosL;
      zzCurrentPos = zzMarkedPosL;
      int zzCurrentPosL = zzMarkedPosL;
      zzState = zzLexicalState;
			
      int zzInput;
			
      zzForAction: {
	while (true) {
	  if (zzCurrentPosL < zzEndReadL) {
	    zzInput = zzBufferL[zzCurrentPosL++];
	  }
	  else if (zzAtEOF) {
	    zzInput = -1;
	    break zzForAction;
	  }
	  else {
	    // store back cached positions
	    zzCurrentPos = zzCurrentPosL;
	    zzMarkedPos = zzMarkedPosL;
	    boolean eof = zzRefill();
	    // get translated positions and possibly new buffer
	    zzCurrentPosL = zzCurrentPos;
	    zzMarkedPosL = zzMarkedPos;
	    zzBufferL = zzBuffer;
	    zzEndReadL = zzEndRead;
	    if (eof) {
	      zzInput = -1;
	      break zzForAction;
	    }
	    else {
	      zzInput = zzBufferL[zzCurrentPosL++];
	    }
	  }
	  int zzNext = zzTransL[ zzRowMapL[zzState] + zzCMapL[zzInput] ];
	  if (zzNext == -1) break zzForAction;
	  zzState = zzNext;

	  int zzAttributes = zzAttrL[zzState];
	  if ( (zzAttributes & 1) == 1 ) {
	    zzAction = zzState;
	    zzMarkedPosL = zzCurrentPosL;
	    if ( (zzAttributes & 8) == 8 ) break zzForAction;
	  }

	}
      }

      // store back cached position
      zzMarkedPos = zzMarkedPosL;
			
      switch (zzAction) {
      case 3: 
      case 11: 
      case 17: 
      case 21: 
      case 22: 
      case 23: 
      case 24: 
      case 27: 
      case 28: 
      case 29: 
      case 35: 
      case 40: 
      case 50: 
	/* illegal input */
	throw new LexerException(zzStrings[0] + getText() + "", yycolumn);
      case 4: 
	{ setState(2); return new Symbol(0, yyline, yycolumn); 
	} 
      case 5: 
	{ setState(1); return new Symbol(8, yyline, yycolumn); 
	} 
      case 6: 
	{ return new Symbol(22, yyline, yycolumn, new Integer(getText())); 
	} 
      case 7: 
	{ return new Symbol(23, yyline, yycolumn, new Character(getText().charAt(0))); 
	} 
      case 8: 
      case 9: 
      case 10: 
      case 12: 
      case 13: 
      case 14: 
      case 15: 
      case 16: 
      case 18: 
      case 19: 
      case 20: 
      case 25: 
      case 26: 
	{ return new Symbol(24, yyline, yycolumn, getText());
	} 
      case 30: 
	{ return new Symbol(4, yyline, yycolumn); 
	} 
      case 31: 
	{ return new Symbol(2, yyline, yycolumn); 
	} 
      case 32: 
	{ return new Symbol(3, yyline, yycolumn); 
	} 
      case 33: 
	{ return new Symbol(5, yyline, yycolumn); 
	} 
      case 34: 
	{ branchDepth++; 
	  return new Symbol(6, yyline, yycolumn); 
	} 
      case 36: 
	{ if (nestingDepth > 0 && branchDepth == 0) {
	    nestingDepth--; 
	    branchDepth = ((Integer)branchDepths.pop()).intValue();
	    setState(1);
	    return new Symbol(13, yyline, yycolumn);
	  }
	  branchDepth--;
	  return new Symbol(7, yyline, yycolumn); 
	} 
      case 37: 
	{ return new Symbol(10, yyline, yycolumn); 
	} 
      case 38: 
	{ return new Symbol(11, yyline, yycolumn); 
	} 
      case 39: 
	{ setState(0); return new Symbol(9, yyline, yycolumn); 
	} 
      case 41: 
	{ return new Symbol(16, yyline, yycolumn, new Integer(1)); 
	} 
      case 42: 
	{ return new Symbol(19, yyline, yycolumn, new Integer(1)); 
	} 
      case 43: 
	{ return new Symbol(18, yyline, yycolumn, new Integer(1)); 
	} 
      case 44: 
	{ return new Symbol(16, yyline, yycolumn, new Integer(1)); 
	} 
      case 45: 
	{ return new Symbol(21, yyline, yycolumn, new Integer(1)); 
	} 
      case 46: 
	{ return new Symbol(17, yyline, yycolumn, new Integer(1)); 
	} 
      case 47: 
	{ return new Symbol(15, yyline, yycolumn, new Integer(-1)); 
	} 
      case 48: 
	{ return new Symbol(20, yyline, yycolumn, new Integer(1)); 
	} 
      case 49: 
	{ return new Symbol(15, yyline, yycolumn, new Integer(1)); 
	} 
      case 51: 
      case 52: 
      case 53: 
      case 54: 
      case 55: 
      case 56: 
      case 57: 
      case 58: 
      case 59: 
      case 60: 
	{ return new Symbol(0, yyline, yycolumn); 
	} 
      case 61: 
	{ return new Symbol(22, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 62: 
	{ return new Symbol(14, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 63: 
	{ return new Symbol(16, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 64: 
	{ return new Symbol(19, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 65: 
	{ return new Symbol(18, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 66: 
	{ return new Symbol(21, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 67: 
	{ return new Symbol(17, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 68: 
	{ return new Symbol(15, yyline, yycolumn, new Integer("" + getText().substring(1))); 
	} 
      case 69: 
	{ return new Symbol(15, yyline, yycolumn, new Integer(-2)); 
	} 
      case 70: 
	{ System.out.println(zzStrings[1] + getText());
	  return new Symbol(20, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 71: 
	{ return new Symbol(15, yyline, yycolumn, new Integer(getText().substring(1))); 
	} 
      case 72: 
	{ return new Symbol(15, yyline, yycolumn, new Integer(2)); 
	} 
      case 73: 
	{ nestingDepth++;
	  branchDepths.push(new Integer(branchDepth));
	  branchDepth = 0;
	  setState(0);
	  return new Symbol(12, yyline, yycolumn); 
	} 
      case 75: 
      case 76: 
      case 77: 
      case 78: 
      case 79: 
      case 80: 
      case 81: 
      case 82: 
      case 83: 
      case 84: 
      case 85: 
      case 86: 
      case 87: 
      case 88: 
      case 89: 
      case 90: 
      case 91: 
      case 92: 
      case 93: 
      case 94: 
      case 95: 
      case 96: 
      case 97: 
      case 98: 
      case 99: 
      case 100: 
      case 101: 
      case 102: 
      case 103: 
      case 104: 
      case 105: 
      case 106: 
      case 107: 
      case 108: 
      case 109: 
      case 110: 
      case 111: 
      case 112: 
	/* matched text that yields no token */
	continue;
      default: 
	if (zzInput == -1 && zzStartRead == zzCurrentPos) {
	  zzAtEOF = true;
	  ensureClosed();
	  setState(2);
	  return new Symbol(0, yyline, yycolumn); 
	} 
	else {
	  fail(2);
	} 
      }
    }
  }


  /* undoes the single-character masking step of the string encoding */
  private static char[] prepare(String s) {
    char[] chars = s.toCharArray();
    int length;
    do {
      length = chars.length;
      if (length != 1) {
        return chars;
      }
    } while (length == 0);
    chars[0] ^= 0x6d;
    return chars;
  }

  /* decodes a string masked with a five character key */
  private static String decode(char[] chars) {
    int i = 0;
    while (i < chars.length) {
      int key;
      switch (i % 5) {
        case 0:
          key = 116;
          break;
        case 1:
          key = 45;
          break;
        case 2:
          key = 114;
          break;
        case 3:
          key = 30;
          break;
        default:
          key = 109;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    }
    return new String(chars).intern();
  }


  int nestingDepth = 0;
  int branchDepth = 0;
  Stack branchDepths = new Stack();
}
