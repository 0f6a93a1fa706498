/*
 * Turns a text query pattern into a tree of PatternAtom nodes. build wraps the text in a Lexer,
 * scan feeds its tokens to the table-driven lr_parser, and do_action hands each reduction to
 * ParserActions. During one parse the parser keeps three pieces of shared state: a stack of
 * numbered scopes that tagAll uses to suffix new graphs, a map of ring closures still waiting for
 * their second end, and an error count with its log. After parse returns, build turns any unclosed
 * ring label or logged error into a SyntaxException, so a pattern it returns has neither.
 */
package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Graph;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

/**
 * lr_parser runs the shift/reduce loop; this class supplies its tables, token source, semantic
 * actions and error handling.
 */
public class QueryParser extends lr_parser
{

	/**
	 * Packed production table holding, for each production, its left-hand symbol and the number of
	 * right-hand symbols a reduction pops; unpacked once when the class loads.
	 */
	protected final static short _production_table[][] = unpackFromStrings(new String[] {
	"\000\052\000\002\002\004\000\002\015\003\000\002\003" +
	"\005\000\002\003\003\000\002\003\005\000\002\003\005" +
	"\000\002\003\003\000\002\003\003\000\002\013\007\000" +
	"\002\013\005\000\002\016\002\000\002\013\006\000\002" +
	"\005\007\000\002\005\007\000\002\004\003\000\002\004" +
	"\005\000\002\004\005\000\002\010\003\000\002\006\003" +
	"\000\002\014\004\000\002\014\005\000\002\014\005\000" +
	"\002\014\005\000\002\014\003\000\002\014\002\000\002" +
	"\007\005\000\002\007\005\000\002\007\005\000\002\007" +
	"\004\000\002\007\003\000\002\007\005\000\002\011\004" +
	"\000\002\011\003\000\002\012\003\000\002\012\003\000" +
	"\002\012\003\000\002\012\003\000\002\012\003\000\002" +
	"\012\003\000\002\012\003\000\002\012\003\000\002\012" +
	"\003"
	}); 
	/**
	 * lr_parser reads each table through its accessor, and every parser instance shares the same
	 * static arrays.
	 */
	public short[][] production_table() {return _production_table;} 

	
	/**
	 * Packed action table, telling for each state and token whether to shift, reduce or signal an
	 * error; its state numbers must agree with the reduce table and start_state.
	 */
	protected final static short[][] _action_table = unpackFromStrings(new String[] { 
	"\000\105\000\010\012\013\014\006\032\007\001\002\000" +
	"\004\002\000\001\002\000\036\002\ufff3\004\ufff3\005\ufff3" +
	"\006\ufff3\007\ufff3\010\ufff3\011\ufff3\012\ufff3\014\ufff3\015" +
	"\ufff3\017\ufff3\030\ufff3\031\ufff3\032\ufff3\001\002\000\010" +
	"\012\ufff7\014\ufff7\032\ufff7\001\002\000\036\002\ufff0\004" +
	"\ufff0\005\ufff0\006\ufff0\007\ufff0\010\ufff0\011\ufff0\012\ufff0" +
	"\014\ufff0\015\ufff0\017\ufff0\030\ufff0\031\ufff0\032\ufff0\001" +
	"\002\000\036\002\ufffe\004\015\005\uffe9\006\uffe9\007\uffe9" +
	"\010\077\011\ufffe\012\uffe9\014\uffe9\015\ufffe\017\ufffe\030" +
	"\uffe9\031\016\032\uffe9\001\002\000\036\002\ufffb\004\015" +
	"\005\uffe9\006\uffe9\007\uffe9\010\067\011\ufffb\012\uffe9\014" +
	"\uffe9\015\ufffb\017\ufffb\030\uffe9\031\016\032\uffe9\001\002" +
	"\000\004\002\066\001\002\000\030\004\047\016\036\020" +
	"\040\021\041\022\035\023\051\024\044\025\042\026\045" +
	"\027\052\032\037\001\002\000\034\002\ufffa\004\015\005" +
	"\uffe9\006\uffe9\007\uffe9\010\017\011\ufffa\012\uffe9\014\uffe9" +
	"\015\ufffa\017\ufffa\031\016\032\uffe9\001\002\000\024\004" +
	"\015\005\uffe9\006\uffe9\007\uffe9\012\uffe9\014\uffe9\030\uffe9" +
	"\031\016\032\uffe9\001\002\000\020\005\uffea\006\uffea\007" +
	"\uffea\012\uffea\014\uffea\030\uffea\032\uffea\001\002\000\022" +
	"\004\015\005\uffe9\006\uffe9\007\uffe9\012\uffe9\014\uffe9\031" +
	"\016\032\uffe9\001\002\000\010\012\013\014\006\032\007" +
	"\001\002\000\020\005\022\006\024\007\023\012\uffef\014" +
	"\uffef\030\uffef\032\uffef\001\002\000\024\004\015\005\uffe9" +
	"\006\uffe9\007\uffe9\012\uffe9\014\uffe9\030\uffe9\031\016\032" +
	"\uffe9\001\002\000\024\004\015\005\uffe9\006\uffe9\007\uffe9" +
	"\012\uffe9\014\uffe9\030\uffe9\031\016\032\uffe9\001\002\000" +
	"\024\004\015\005\uffe9\006\uffe9\007\uffe9\012\uffe9\014\uffe9" +
	"\030\uffe9\031\016\032\uffe9\001\002\000\020\005\022\006" +
	"\uffeb\007\uffeb\012\uffeb\014\uffeb\030\uffeb\032\uffeb\001\002" +
	"\000\020\005\022\006\024\007\uffec\012\uffec\014\uffec\030" +
	"\uffec\032\uffec\001\002\000\020\005\uffed\006\uffed\007\uffed" +
	"\012\uffed\014\uffed\030\uffed\032\uffed\001\002\000\012\002" +
	"\ufffc\011\ufffc\015\ufffc\017\ufffc\001\002\000\010\012\013" +
	"\014\006\032\007\001\002\000\004\011\033\001\002\000" +
	"\034\002\ufff4\004\ufff4\005\ufff4\006\ufff4\007\ufff4\010\ufff4" +
	"\011\ufff4\012\ufff4\014\ufff4\015\ufff4\017\ufff4\031\ufff4\032" +
	"\ufff4\001\002\000\020\005\uffee\006\uffee\007\uffee\012\uffee" +
	"\014\uffee\030\uffee\032\uffee\001\002\000\034\005\uffdd\006" +
	"\uffdd\007\uffdd\013\uffdd\020\uffdd\021\uffdd\022\uffdd\023\uffdd" +
	"\024\uffdd\025\uffdd\026\uffdd\027\uffdd\032\uffdd\001\002\000" +
	"\010\012\013\014\006\032\007\001\002\000\034\005\uffe0" +
	"\006\uffe0\007\uffe0\013\uffe0\020\uffe0\021\uffe0\022\uffe0\023" +
	"\uffe0\024\uffe0\025\uffe0\026\uffe0\027\uffe0\032\uffe0\001\002" +
	"\000\034\005\uffdf\006\uffdf\007\uffdf\013\uffdf\020\uffdf\021" +
	"\uffdf\022\uffdf\023\uffdf\024\uffdf\025\uffdf\026\uffdf\027\uffdf" +
	"\032\uffdf\001\002\000\034\005\uffde\006\uffde\007\uffde\013" +
	"\uffde\020\uffde\021\uffde\022\uffde\023\uffde\024\uffde\025\uffde" +
	"\026\uffde\027\uffde\032\uffde\001\002\000\034\005\uffda\006" +
	"\uffda\007\uffda\013\uffda\020\uffda\021\uffda\022\uffda\023\uffda" +
	"\024\uffda\025\uffda\026\uffda\027\uffda\032\uffda\001\002\000" +
	"\034\005\uffe1\006\uffe1\007\uffe1\013\uffe1\020\uffe1\021\uffe1" +
	"\022\uffe1\023\uffe1\024\uffe1\025\uffe1\026\uffe1\027\uffe1\032" +
	"\uffe1\001\002\000\034\005\uffdb\006\uffdb\007\uffdb\013\uffdb" +
	"\020\uffdb\021\uffdb\022\uffdb\023\uffdb\024\uffdb\025\uffdb\026" +
	"\uffdb\027\uffdb\032\uffdb\001\002\000\034\005\uffd9\006\uffd9" +
	"\007\uffd9\013\uffd9\020\uffd9\021\uffd9\022\uffd9\023\uffd9\024" +
	"\uffd9\025\uffd9\026\uffd9\027\uffd9\032\uffd9\001\002\000\012" +
	"\005\055\006\057\007\056\013\063\001\002\000\030\004" +
	"\047\016\036\020\040\021\041\022\035\023\051\024\044" +
	"\025\042\026\045\027\052\032\037\001\002\000\034\005" +
	"\uffe4\006\uffe4\007\uffe4\013\uffe4\020\040\021\041\022\035" +
	"\023\051\024\044\025\042\026\045\027\052\032\037\001" +
	"\002\000\034\005\uffdc\006\uffdc\007\uffdc\013\uffdc\020\uffdc" +
	"\021\uffdc\022\uffdc\023\uffdc\024\uffdc\025\uffdc\026\uffdc\027" +
	"\uffdc\032\uffdc\001\002\000\034\005\uffd8\006\uffd8\007\uffd8" +
	"\013\uffd8\020\uffd8\021\uffd8\022\uffd8\023\uffd8\024\uffd8\025" +
	"\uffd8\026\uffd8\027\uffd8\032\uffd8\001\002\000\034\005\uffe2" +
	"\006\uffe2\007\uffe2\013\uffe2\020\uffe2\021\uffe2\022\uffe2\023" +
	"\uffe2\024\uffe2\025\uffe2\026\uffe2\027\uffe2\032\uffe2\001\002" +
	"\000\012\005\uffe5\006\uffe5\007\uffe5\013\uffe5\001\002\000" +
	"\030\004\047\016\036\020\040\021\041\022\035\023\051" +
	"\024\044\025\042\026\045\027\052\032\037\001\002\000" +
	"\030\004\047\016\036\020\040\021\041\022\035\023\051" +
	"\024\044\025\042\026\045\027\052\032\037\001\002\000" +
	"\030\004\047\016\036\020\040\021\041\022\035\023\051" +
	"\024\044\025\042\026\045\027\052\032\037\001\002\000" +
	"\012\005\055\006\uffe6\007\uffe6\013\uffe6\001\002\000\012" +
	"\005\055\006\057\007\uffe7\013\uffe7\001\002\000\012\005" +
	"\uffe8\006\uffe8\007\uffe8\013\uffe8\001\002\000\036\002\ufff2" +
	"\004\ufff2\005\ufff2\006\ufff2\007\ufff2\010\ufff2\011\ufff2\012" +
	"\ufff2\014\ufff2\015\ufff2\017\ufff2\030\ufff2\031\ufff2\032\ufff2" +
	"\001\002\000\004\017\065\001\002\000\012\005\uffe3\006" +
	"\uffe3\007\uffe3\013\uffe3\001\002\000\004\002\001\001\002" +
	"\000\022\004\015\005\uffe9\006\uffe9\007\uffe9\012\uffe9\014" +
	"\uffe9\031\016\032\uffe9\001\002\000\012\012\013\014\006" +
	"\030\072\032\007\001\002\000\012\002\ufffd\011\ufffd\015" +
	"\ufffd\017\ufffd\001\002\000\036\002\ufff8\004\ufff8\005\ufff8" +
	"\006\ufff8\007\ufff8\010\ufff8\011\ufff8\012\ufff8\014\ufff8\015" +
	"\ufff8\017\ufff8\030\ufff8\031\ufff8\032\ufff8\001\002\000\010" +
	"\012\013\014\006\032\007\001\002\000\004\011\075\001" +
	"\002\000\034\002\ufff5\004\ufff5\005\ufff5\006\ufff5\007\ufff5" +
	"\010\ufff5\011\ufff5\012\ufff5\014\ufff5\015\ufff5\017\ufff5\031" +
	"\ufff5\032\ufff5\001\002\000\012\012\013\014\006\030\104" +
	"\032\007\001\002\000\022\004\015\005\uffe9\006\uffe9\007" +
	"\uffe9\012\uffe9\014\uffe9\031\016\032\uffe9\001\002\000\010" +
	"\012\013\014\006\032\007\001\002\000\004\011\102\001" +
	"\002\000\036\002\ufff9\004\ufff9\005\ufff9\006\ufff9\007\ufff9" +
	"\010\ufff9\011\ufff9\012\ufff9\014\ufff9\015\ufff9\017\ufff9\030" +
	"\ufff9\031\ufff9\032\ufff9\001\002\000\012\002\uffff\011\uffff" +
	"\015\uffff\017\uffff\001\002\000\036\002\ufff1\004\ufff1\005" +
	"\ufff1\006\ufff1\007\ufff1\010\ufff1\011\ufff1\012\ufff1\014\ufff1" +
	"\015\ufff1\017\ufff1\030\ufff1\031\ufff1\032\ufff1\001\002\000" +
	"\010\012\013\014\006\032\007\001\002\000\004\015\107" +
	"\001\002\000\036\002\ufff6\004\ufff6\005\ufff6\006\ufff6\007" +
	"\ufff6\010\ufff6\011\ufff6\012\ufff6\014\ufff6\015\ufff6\017\ufff6" +
	"\030\ufff6\031\ufff6\032\ufff6\001\002"
	});
	public short[][] action_table() {return _action_table;} 

	
	/**
	 * Packed reduce table, giving for each state and nonterminal the state to enter after a
	 * reduction.
	 */
	protected final static short[][] _reduce_table = unpackFromStrings(new String[] { 
	"\000\105\000\016\003\003\004\007\005\013\010\004\013" +
	"\010\015\011\001\001\000\002\001\001\000\002\001\001" +
	"\000\004\016\104\001\001\000\002\001\001\000\006\006" +
	"\075\014\020\001\001\000\006\006\067\014\020\001\001" +
	"\000\002\001\001\000\010\007\045\011\047\012\042\001" +
	"\001\000\006\006\017\014\020\001\001\000\004\014\033" +
	"\001\001\000\002\001\001\000\006\006\030\014\020\001" +
	"\001\000\014\003\027\004\007\005\013\010\004\013\010" +
	"\001\001\000\002\001\001\000\004\014\026\001\001\000" +
	"\004\014\025\001\001\000\004\014\024\001\001\000\002" +
	"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
	"\001\000\014\003\031\004\007\005\013\010\004\013\010" +
	"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
	"\001\000\002\001\001\000\014\003\063\004\007\005\013" +
	"\010\004\013\010\001\001\000\002\001\001\000\002\001" +
	"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
	"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
	"\010\007\053\011\047\012\042\001\001\000\004\012\052" +
	"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
	"\001\000\002\001\001\000\010\007\061\011\047\012\042" +
	"\001\001\000\010\007\060\011\047\012\042\001\001\000" +
	"\010\007\057\011\047\012\042\001\001\000\002\001\001" +
	"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
	"\002\001\001\000\002\001\001\000\002\001\001\000\006" +
	"\006\072\014\020\001\001\000\014\003\070\004\007\005" +
	"\013\010\004\013\010\001\001\000\002\001\001\000\002" +
	"\001\001\000\014\003\073\004\007\005\013\010\004\013" +
	"\010\001\001\000\002\001\001\000\002\001\001\000\014" +
	"\003\102\004\007\005\013\010\004\013\010\001\001\000" +
	"\006\006\077\014\020\001\001\000\014\003\100\004\007" +
	"\005\013\010\004\013\010\001\001\000\002\001\001\000" +
	"\002\001\001\000\002\001\001\000\002\001\001\000\014" +
	"\003\105\004\007\005\013\010\004\013\010\001\001\000" +
	"\002\001\001\000\002\001\001"
	});
	public short[][] reduce_table() {return _reduce_table;}

	
	/**
	 * Receives the semantic actions; it stays null until init_actions runs, which lr_parser does
	 * at the start of parse.
	 */
	protected ParserActions actions;

	
	protected void init_actions() {
		actions = new ParserActions(this);
	}


	
	/**
	 * Runs the semantic action of reduction act_num on the symbols below top on the stack; the
	 * Symbol it returns carries the value that action built.
	 */
	public java_cup.runtime.Symbol do_action(int act_num, java_cup.runtime.lr_parser parser,Stack stack, int top) 
			throws java.lang.Exception {
		return actions.executeAction(act_num, parser, stack, top);
	}

	/**
	 * Parsing begins in state 0 with production 0; both numbers must match the tables above.
	 */
	public int start_state() {return 0;} 
	public int start_production() {return 0;} 

	/**
	 * Token numbers 0 and 1 are the end-of-input and error symbols, so the lexer must use the same
	 * numbering.
	 */
	public int EOF_sym() {return 0;} 
	public int error_sym() {return 1;} 

	/**
	 * Left empty, so no list of expected tokens is reported from here.
	 */
	protected void report_expected_token_ids() {}

	
    /**
     * Token source for scan; only the Lexer constructor sets it.
     */
    Lexer lexer;


	/**
	 * lr_parser calls this for every next token; each Symbol's number must be one the action table
	 * knows.
	 */
	public Symbol scan() throws Exception {
	    return (Symbol)lexer.next_token();
	}

    /**
     * Parses with a fresh parser, so the scope counter, pending closures and error log never carry
     * over between calls. Every failure comes out as a SyntaxException with column -1: a ring
     * label left open, an error logged during the parse, or any other exception, which is printed
     * and then wrapped.
     */
    public static PatternAtom build(String pattern) throws SyntaxException {
        try {
            QueryParser builder = new QueryParser(new Lexer(new StringReader(pattern)));
            java_cup.runtime.Symbol sym = (Symbol)builder.parse();
            // A label still in pending was opened once and never closed; the message lists all
            // such labels.
            if (!builder.pending.isEmpty()) {
                throw new SyntaxException(messages[3]+builder.pending.keySet(),-1);
            }
            // report_fatal_error only logs and counts, so errors are checked here once parse has
            // returned.
            if (builder.errorCount != 0) {
                throw new SyntaxException(messages[0]+builder.errorLog+messages[1],-1);
            }
            // The value of the start symbol is the root PatternAtom that the actions built.
            return (PatternAtom)sym.value;
        }catch(SyntaxException se) {
            throw se;
        }catch(Exception e) {
        	e.printStackTrace();
            throw new SyntaxException(messages[2]+e.toString()+"",-1);
        }
    }



	/**
	 * Leaves lexer unset, so one must be assigned before parse calls scan.
	 */
	public QueryParser() {
		super();
	}

	public QueryParser(Lexer lexer) {
		super();
		this.lexer = lexer;
	}

    

    /**
     * Routes every reported error to report_fatal_error and drops any exception from it, so
     * reporting never stops the parse here.
     */
    public void report_error(String message, Object info) {
        try {
            report_fatal_error(message, info);
        }catch(Exception e) {
            ;
        }
    }
    
    
    /**
     * Counts the error and appends one tab-indented line to errorLog. When info is a Symbol with a
     * known position, its right value plus one is added as the line, e.g. right 2 gives 3. Nothing
     * is thrown, so build is where errors become a SyntaxException.
     */
    public void report_fatal_error(String message, Object info) throws Exception {
        String err;
                
        err = messages[6]+message;
        
        int line = -1;

        errorCount++;
        if (info instanceof java_cup.runtime.Symbol) {
            Symbol symbol = (Symbol)info;
            if (symbol.right >= 0) {
                err = err+messages[5]+(line=symbol.right+1);
            }
        }
        
        errorLog = errorLog+"\t"+err+"\n";

        
    }


	/**
	 * Last scope number handed out; it only grows, so every scope in one parse gets a distinct
	 * number.
	 */
	private int counter = 0;
	
	/**
	 * Numbers of the scopes open now, innermost on top.
	 */
	private Stack scopes = new Stack();
	/**
	 * Ring closures opened but not yet closed, keyed by their label id.
	 */
	private HashMap pending = new HashMap();
	
	/**
	 * Gathered during the parse and read by build afterwards.
	 */
	private int errorCount = 0;
	private String errorLog = "";
    
    /**
     * Message texts, each built once at class load by toChars and then decode; build, tag and
     * report_fatal_error pick them by index.
     */
    private static String[] messages = new String[] {
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray()))
    };



    /**
     * Appends messages[4] and the id to the graph's suffix and returns the same graph, so calls
     * can be chained.
     */
    public static Graph tag(Graph graph, int id) {
        graph.appendSuffix(messages[4]+id+"");
        return graph;
    }
    
    /**
     * Tags g once per open scope, from the outermost at index 0 inward; with scopes 1 and 4 open,
     * g gets the suffix for 1 and then for 4. It stops early once SyntaxException.stopped is set.
     */
    public Graph tagAll(Graph g) {
        for (int i = 0; i < scopes.size(); i++) {
            tag(g, ((Integer)scopes.elementAt(i)).intValue());
            if(SyntaxException.stopped)break;
        }
        return g;
    }
	
	/**
	 * Opens a scope under a new number: two sibling scopes get 1 and 2, and a scope nested inside
	 * the second gets 3. Each call must pair with exitScope.
	 */
	protected void enterScope() {
		int n = ++counter;
		scopes.push(new Integer(n));
	}
	
	/**
	 * Closes the innermost scope without reusing its number; with no scope open, the pop throws
	 * EmptyStackException.
	 */
	protected void exitScope() {
		scopes.pop();
	}
	
	/**
	 * Handles one ring label. The first time id appears, a new RingClosure is tagged with the open
	 * scopes, linked from seq through basis and kept in pending. The next time, that closure is
	 * extended with seq and basis and removed, so a third use of the same id opens a new ring.
	 */
	protected void attach(PatternAtom seq, PatternBond basis, Integer id) throws SyntaxException {
		RingClosure g = (RingClosure)pending.get(id);
		if (g != null) {
			g.extend(seq, basis);
			pending.remove(id);
			if(!SyntaxException.stopped)return;
		}
		g = new RingClosure();
		tagAll(g);
		seq.link(basis, g);
		pending.put(id, g);
	}
    
    
    
    
    
    /**
     * Arrays of length 0 or of two or more come back unchanged; only a one-character array has
     * that character XORed with 0x43, in place.
     */
    private static char[] toChars(char[] chars) {
        char x = 0x43;
        if (chars.length >= 2) {
            return chars;
        }
        if (chars.length == 0) {
            return chars;
        }
        chars[0] = (char)((chars[0]) ^ x);
        return chars;
    }
    
    // XOR-decodes an embedded string with a five-value repeating key
    private static String decode(char[] chars) {
        // x switches between a check step and a work step. When set, the loop returns once no
        // character is left; when clear, it changes chars[i] and moves on. An empty array is
        // returned at once.
        int x = 1;
        int i = 0;
        int len = chars.length;
        while (true) {
            if (x != 0) {
                x = 0;
                if (i < len) {
                    continue;
                }
            }else {
                // The key repeats every five positions, so index 5 uses the same key as index 0.
                chars[i] = (char)((chars[i]) ^ (i % 5 == 0 ? 43 : i % 5 == 1 ? 4 : i % 5 == 2 ? 20 : i % 5 == 3 ? 18 : 67));
                ++i;
                len = chars.length;
                x = 1;
                continue;
            }
            // Interned, so equal texts share a single String instance.
            return new String(chars).intern();
        }
    }
    
}
