package com.eltavan.ilib.base.filter;

import com.eltavan.ilib.base.Graph;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

public class TreeBuilder extends lr_parser
{

	protected final static short _production_table[][] = unpackFromStrings(new String[] {
	decode(toChars("".toCharArray()))
	}); 
	public short[][] production_table() {return _production_table;} 

	
	protected final static short[][] _action_table = unpackFromStrings(new String[] { 
	decode(toChars("".toCharArray()))
	});
	public short[][] action_table() {return _action_table;} 

	
	protected final static short[][] _reduce_table = unpackFromStrings(new String[] { 
	decode(toChars("".toCharArray()))
	});
	public short[][] reduce_table() {return _reduce_table;}

	
	protected ParserActions actions;

	
	protected void init_actions() {
		actions = new ParserActions(this);
	}


	
	public java_cup.runtime.Symbol do_action(int act_num, java_cup.runtime.lr_parser parser,Stack stack, int top) 
			throws java.lang.Exception {
		return actions.executeAction(act_num, parser, stack, top);
	}

	public int start_state() {return 0;} 
	public int start_production() {return 0;} 

	public int EOF_sym() {return 0;} 
	public int error_sym() {return 1;} 

	
    Lexer lexer;


	public Symbol scan() throws Exception {
	    return (Symbol)lexer.next_token();
	}

    public static Sequence build(String pattern) throws SyntaxException {
        try {
            TreeBuilder builder = new TreeBuilder(new Lexer(new StringReader(pattern)));
            java_cup.runtime.Symbol sym = (Symbol)builder.parse();
            if (!builder.pending.isEmpty()) {
                throw new SyntaxException(messages[3]+builder.pending.keySet(),-1);
            }
            if (builder.errorCount != 0) {
                throw new SyntaxException(messages[0]+builder.errorLog+messages[1],-1);
            }
            return (Sequence)sym.value;
        }catch(SyntaxException se) {
            throw se;
        }catch(Exception e) {
        	e.printStackTrace();
            throw new SyntaxException(messages[2]+e.toString()+"",-1);
        }
    }



	public TreeBuilder() {
		super();
	}

	public TreeBuilder(Lexer lexer) {
		super();
		this.lexer = lexer;
	}

    

    public void report_error(String message, Object info) {
        try {
            report_fatal_error(message, info);
        }catch(Exception e) {
            ;
        }
    }
    
    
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


	private int counter = 0;
	
	private Stack scopes = new Stack();
	private HashMap pending = new HashMap();
	
	private int errorCount = 0;
	private String errorLog = "";
    
    private static String[] messages = new String[] {
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray())),
        decode(toChars("".toCharArray()))
    };



    public static Graph tag(Graph graph, int id) {
        graph.appendSuffix(messages[4]+id+"");
        return graph;
    }
    
    public Graph tagAll(Graph g) {
        for (int i = 0; i < scopes.size(); i++) {
            tag(g, ((Integer)scopes.elementAt(i)).intValue());
            if(SyntaxException.stopped)break;
        }
        return g;
    }
	
	protected void enterScope() {
		int n = ++counter;
		scopes.push(new Integer(n));
	}
	
	protected void exitScope() {
		Integer n = (Integer)scopes.pop();
	}
	
	protected void attach(Sequence seq, FunctionalGroup basis, Integer id) throws SyntaxException {
		PendingGroup g = (PendingGroup)pending.get(id);
		if (g != null) {
			g.extend(seq, basis);
			pending.remove(id);
			if(!SyntaxException.stopped)return;
		}
		g = new PendingGroup();
		tagAll(g);
		seq.link(basis, g);
		pending.put(id, g);
	}
    
    
    
    
    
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
                chars[i] = (char)((chars[i]) ^ (i % 5 == 0 ? 43 : i % 5 == 1 ? 4 : i % 5 == 2 ? 20 : i % 5 == 3 ? 18 : 67));
                ++i;
                len = chars.length;
                x = 1;
                continue;
            }
            return new String(chars).intern();
        }
    }
    
}
