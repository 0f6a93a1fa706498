/*
 * Client-side RMI proxy for PdbDistributionRemote: each interface method forwards its arguments
 * through the inherited RemoteRef to a remote object and returns its reply. The static initializer
 * tries to resolve reflective Method handles. When that succeeds, calls go through ref.invoke with
 * a per-method hash. Otherwise they open a RemoteCall by operation index with one shared interface
 * hash and marshal arguments and results by hand. Class names, method names, operation names and
 * exception messages are all built at class load by decodeString applied to decodeChars output.
 */
package com.eltavan.ilib.pdb.distribution;

import com.eltavan.ilib.base.MoleculeEnvironment;
import com.eltavan.ilib.pdb.PdbFileProcessingException;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;
import java.util.Collection;

public final class DispatchFlags_Stub
    extends RemoteStub
    implements PdbDistributionRemote, Remote
{
    /**
     * One entry per remote operation, in the index order the newCall calls use: 0 for
     * addIdToErrorList through 7 for saveLigandWithName, following the order of the methods below.
     */
    private static final Operation operations[];
    private static final long serialVersionUID = 2L;
    
    /**
     * Chooses the call path for every method below; only the static initializer writes it.
     */
    private static boolean methodsResolved = false;
    /**
     * Reflective handles passed to ref.invoke on the per-method-hash path; any handle after a
     * failed lookup stays null.
     */
    private static java.lang.reflect.Method addIdToErrorListMethod;
    private static java.lang.reflect.Method collectFileProcessingErrorMethod;
    private static java.lang.reflect.Method getCollectorMethod;
    private static java.lang.reflect.Method getErrorIdsMethod;
    private static java.lang.reflect.Method getNextIdMethod;
    private static java.lang.reflect.Method getProcessQueueMethod;
    private static java.lang.reflect.Method idWasProcessedMethod;
    private static java.lang.reflect.Method saveLigandWithNameMethod;

    /**
     * Class caches filled on first lookup by classForName and reused by every later lookup in the
     * static block.
     */
    static Class remoteInterfaceClass;
    static Class environmentClass;
    static Class stringClass;
    static Class thirdParameterClass;
    static Class objectClass;
    static Class fourthParameterClass;
    static Class fifthParameterClass;
    static Class sixthParameterClass;
    /**
     * Built at class load, before the static block, because this initializer appears first. Index
     * 0 is the UnmarshalException message, 1 the UnexpectedException message and 2 the
     * MarshalException message; 3 to 10 feed the operations array.
     */
    private static String[] encryptedStrings = new String[] {
	decodeString(decodeChars("")), 
  	decodeString(decodeChars("")), 
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")), 
	decodeString(decodeChars("")), 
	decodeString(decodeChars("")),
       decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	decodeString(decodeChars("")),
	};

    static {
	// Entries take encryptedStrings in the order 3, 9, 8, 4, 6, 5, 7, 10, so an operation index
	// never equals its string index.
	operations = new Operation[] {
	    new Operation(encryptedStrings[3]),
	    new Operation(encryptedStrings[9]),
	    new Operation(encryptedStrings[8]),
	    new Operation(encryptedStrings[4]),
	    new Operation(encryptedStrings[6]),
	    new Operation(encryptedStrings[5]),
	    new Operation(encryptedStrings[7]),
	    new Operation(encryptedStrings[10])
	};
	try {
	    Class $remote;
	    Class $env;
	    // methodsResolved stays true only if every lookup below succeeds
	    $remote = (($remote = remoteInterfaceClass) != null) ? $remote : (remoteInterfaceClass = classForName(decodeString(decodeChars(""))));
	    // Only checks that this method exists on the remote interface and discards the handle;
	    // success here is what first enables the reflective path.
	    $remote.getMethod(decodeString(decodeChars("")), new Class[] {
		(($env = environmentClass) != null) ? $env : (environmentClass = classForName(decodeString(decodeChars("")))),
		(($env = stringClass) != null) ? $env : (stringClass = classForName(decodeString(decodeChars("")))),
		(($env = thirdParameterClass) != null) ? $env : (thirdParameterClass = classForName(decodeString(decodeChars("")))),
		long.class
	    });
	    methodsResolved = true;
	    // Each remaining lookup reads objectClass, which is loaded once and then reused from the
	    // cache.
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    addIdToErrorListMethod = $remote.getMethod(decodeString(decodeChars("")), new Class[] {
		(($env = fourthParameterClass) != null) ? $env : (fourthParameterClass = classForName(decodeString(decodeChars(""))))
	    });
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    collectFileProcessingErrorMethod = $remote.getMethod(decodeString(decodeChars("")), new Class[] {
		(($env = fifthParameterClass) != null) ? $env : (fifthParameterClass = classForName(decodeString(decodeChars("")))),
		(($env = fourthParameterClass) != null) ? $env : (fourthParameterClass = classForName(decodeString(decodeChars(""))))
	    });
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    getCollectorMethod = $remote.getMethod(decodeString(decodeChars("")));
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    getErrorIdsMethod = $remote.getMethod(decodeString(decodeChars("")));
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    getNextIdMethod = $remote.getMethod(decodeString(decodeChars("")));
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    getProcessQueueMethod = $remote.getMethod(decodeString(decodeChars("")));
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    idWasProcessedMethod = $remote.getMethod(decodeString(decodeChars("")), new Class[] {
		(($env = fourthParameterClass) != null) ? $env : (fourthParameterClass = classForName(decodeString(decodeChars(""))))
	    });
	    $remote = (($remote = objectClass) != null) ? $remote : (objectClass = classForName(decodeString(decodeChars(""))));
	    saveLigandWithNameMethod = $remote.getMethod(decodeString(decodeChars("")), new Class[] {
		(($env = sixthParameterClass) != null) ? $env : (sixthParameterClass = classForName(decodeString(decodeChars("")))),
		(($env = fourthParameterClass) != null) ? $env : (fourthParameterClass = classForName(decodeString(decodeChars(""))))
	    });
	} catch (NoSuchMethodException | NoClassDefFoundError _e) {
	    // Catching NoClassDefFoundError also covers names classForName could not load, so class
	    // loading still completes and every method uses operation-index calls.
	    methodsResolved = false;
	}
    }
public DispatchFlags_Stub()
    {
	super();
    }
    
    
    /**
     * Binds the stub to the reference that every method below calls through.
     */
    public DispatchFlags_Stub(RemoteRef $ref)
    {
	super($ref);
    }
    
    
    public void addIdToErrorList(String id)
	throws RemoteException
    {
	try {
	    if (methodsResolved) {
	        ref.invoke(this, addIdToErrorListMethod, new Object[] {id}, 1720470443106856359L);
	    	// With DispatchFlags.flag at 0 the reflective call is the only one. Any other value
	    	// falls through and sends the same id again on the operation-index path.
	    	if (DispatchFlags.flag == 0) {
	    	    return;
	    	}
	    }
	    // Index 0 selects operations[0]; the long is the interface hash shared by every
	    // index-based call in this class.
	    RemoteCall $call = ref.newCall(this, operations, 0, 4396014644540198527L);
	    try {
		ObjectOutput $out = $call.getOutputStream();
		$out.writeObject(id);
	    } catch (IOException _e) {
		// MarshalException is a RemoteException, so it passes the catch clauses below unchanged.
		throw new MarshalException(encryptedStrings[2], _e);
	    }
	    ref.invoke($call);
	    // done runs only when invoke returns normally; an exception from invoke skips it.
	    ref.done($call);
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }
    
    
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError so the static block's catch can
	 * handle a missing class and disable the reflective path.
	 */
	static Class classForName(String __classNameStr) {
	    try {
		return Class.forName(__classNameStr);
	    }catch (ClassNotFoundException e) {
		throw new NoClassDefFoundError(e.getMessage());
	    }
	}
    /**
     * Writes the exception first and the id second, matching the parameter order of the interface
     * method.
     */
    public void collectFileProcessingError(PdbFileProcessingException exception, String id)
	throws RemoteException
    {
	try {
	    if (methodsResolved) {
	        ref.invoke(this, collectFileProcessingErrorMethod, new Object[] {exception, id}, 3238971301990733611L);
	    	// Same flag rule as addIdToErrorList: a nonzero flag also sends the call as operation
	    	// 1.
	    	if (DispatchFlags.flag == 0) {
	    	    return;
	    	}
	    }
	    RemoteCall $call = ref.newCall(this, operations, 1, 4396014644540198527L);
	    try {
		ObjectOutput $out = $call.getOutputStream();
		$out.writeObject(exception);
		$out.writeObject(id);
	    } catch (IOException _e) {
		throw new MarshalException(encryptedStrings[2], _e);
	    }
	    ref.invoke($call);
	    ref.done($call);
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }
    
    
    public PdbLigandCollectorInterface getCollector()
	throws RemoteException
    {
	try {
	    PdbLigandCollectorInterface $result;
	    if (methodsResolved) {
	        // The reflective invoke returns an already unmarshalled object, so only a cast is
	        // needed.
	        $result = (PdbLigandCollectorInterface)ref.invoke(this, getCollectorMethod, null, 7493965752681573764L);
	    	
	    } else {
	    	    	// No arguments to write, so invoke follows newCall directly and the reply is
	    	    	// read afterwards.
	    	    	RemoteCall $call = ref.newCall(this, operations, 2, 4396014644540198527L);
	    	ref.invoke($call);
	    	    try {
	    		ObjectInput $in = $call.getInputStream();
	    		$result = (PdbLigandCollectorInterface) $in.readObject();
	    	    } catch (IOException _e) {
	    		// Stream failures and unknown result classes both surface as UnmarshalException
	    		// with message encryptedStrings[0].
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } catch (ClassNotFoundException _e) {
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } finally {
	    		// Placed in finally so the call is released even when reading the result fails.
	    		ref.done($call);
	    	    }
	    }
	    return $result;
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }
    
    
    /**
     * Returns a raw Collection; nothing here checks the element types.
     */
    public Collection getErrorIds()
	throws RemoteException
    {
	try {
	    Collection $result;
	    if (methodsResolved) {
	        $result = (Collection)ref.invoke(this, getErrorIdsMethod, null, 4835241548937014540L);
	    	
	    } else {
	    	    	// Operation index 3 selects operations[3], which was built from
	    	    	// encryptedStrings[4].
	    	    	RemoteCall $call = ref.newCall(this, operations, 3, 4396014644540198527L);
	    	ref.invoke($call);
	    	    try {
	    		ObjectInput $in = $call.getInputStream();
	    		$result = (Collection) $in.readObject();
	    	    } catch (IOException _e) {
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } catch (ClassNotFoundException _e) {
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } finally {
	    		ref.done($call);
	    	    }
	    }
	    return $result;
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }
    
    
    public String getNextId()
	throws RemoteException
    {
	try {
	    String $result;
	    if (methodsResolved) {
	        // Same pattern as getCollector, with a String cast and operation index 4 on the
	        // fallback path.
	        $result = (String)ref.invoke(this, getNextIdMethod, null, -162065351817707859L);
	    	
	    } else {
	    	    	RemoteCall $call = ref.newCall(this, operations, 4, 4396014644540198527L);
	    	ref.invoke($call);
	    	    try {
	    		ObjectInput $in = $call.getInputStream();
	    		$result = (String) $in.readObject();
	    	    } catch (IOException _e) {
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } catch (ClassNotFoundException _e) {
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } finally {
	    		ref.done($call);
	    	    }
	    }
	    return $result;
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }
    
    
    public Collection getProcessQueue()
	throws RemoteException
    {
	try {
	    Collection $result;
	    if (methodsResolved) {
	        $result = (Collection)ref.invoke(this, getProcessQueueMethod, null, -1112089845311044766L);
	    	
	    } else {
	    	    	// Operation index 5 on the fallback path; the reply is read with readObject
	    	    	// and cast to Collection.
	    	    	RemoteCall $call = ref.newCall(this, operations, 5, 4396014644540198527L);
	    	ref.invoke($call);
	    	    try {
	    		ObjectInput $in = $call.getInputStream();
	    		$result = (Collection) $in.readObject();
	    	    } catch (IOException _e) {
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } catch (ClassNotFoundException _e) {
	    		throw new UnmarshalException(encryptedStrings[0], _e);
	    	    } finally {
	    		ref.done($call);
	    	    }
	    }
	    return $result;
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }
    
    
    public void idWasProcessed(String id)
	throws RemoteException
    {
	try {
	    if (methodsResolved) {
	        ref.invoke(this, idWasProcessedMethod, new Object[] {id}, -2703270711999984854L);
	    	// Same flag rule as addIdToErrorList: a nonzero flag also sends the id as operation 6.
	    	if (DispatchFlags.flag == 0) {
	    	    return;
	    	}
	    }
	    RemoteCall $call = ref.newCall(this, operations, 6, 4396014644540198527L);
	    try {
		ObjectOutput $out = $call.getOutputStream();
		$out.writeObject(id);
	    } catch (IOException _e) {
		throw new MarshalException(encryptedStrings[2], _e);
	    }
	    ref.invoke($call);
	    ref.done($call);
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }
    
    
    /**
     * The only method that both sends arguments and reads a reply, so its fallback path marshals
     * and unmarshals.
     */
    public boolean saveLigandWithName(MoleculeEnvironment environment, String name)
	throws RemoteException
    {
	try {
	    boolean $result;
	    if (methodsResolved) {
	        // The reflective path returns a boxed Boolean, which is unboxed into the primitive
	        // result.
	        $result = (Boolean)ref.invoke(this, saveLigandWithNameMethod, new Object[] {environment, name}, -337018982869742698L);
	    	
	    } else {
	    	RemoteCall $call = ref.newCall(this, operations, 7, 4396014644540198527L);
	    	try {
	    	    ObjectOutput $out = $call.getOutputStream();
	    	    $out.writeObject(environment);
	    	    $out.writeObject(name);
	    	} catch (IOException _e) {
	    	    throw new MarshalException(encryptedStrings[2], _e);
	    	}
	    	ref.invoke($call);
	    	try {
	    	    ObjectInput $in = $call.getInputStream();
	    	    // Read as a primitive with readBoolean rather than readObject, so only IOException
	    	    // needs handling here.
	    	    $result = $in.readBoolean();
	    	} catch (IOException _e) {
	    	    throw new UnmarshalException(encryptedStrings[0], _e);
	    	} finally {
	    	    ref.done($call);
	    	}
	    }
	    return $result;
	} catch (RuntimeException _e) {
	    throw _e;
	} catch (RemoteException _e) {
	    throw _e;
	} catch (Exception _e) {
	    throw new UnexpectedException(encryptedStrings[1], _e);
	}
    }

    /**
     * The do-while body runs only once. Any length other than one returns the characters unchanged
     * at the first test. Length one fails the loop condition and falls through to the mask below,
     * so only single characters are altered.
     */
    private static char[] decodeChars(String s) {
	char[] c=s.toCharArray();
	int length;
	do {
	    length=c.length;
	    if (length!=1) {
		return c;
	    }
	} while (length==0);
	// only a single-character string has its character masked here
	c[0]=(char)((c[0])^(63));
	return c;
    }
    
    
    /**
     * Changes the passed array in place: index i uses the key for i%5, so positions 0 to 4 use 28,
     * 46, 86, 52 and 63, and position 5 starts again at 28. The result is interned, so equal
     * decoded strings share one instance.
     */
    private static String decodeString(char[] s) {
	// rolling five-entry XOR key
	int i=0;
	while (i<s.length) {
	       	    switch (i%5) {
	       	    case 0:
	       		    s[i]=(char)((s[i])^(28));
	       		    break;
	       	    case 1:
	       		    s[i]=(char)((s[i])^(46));
	       		    break;
	       	    case 2:
	       		    s[i]=(char)((s[i])^(86));
     		    break;
	       	    case 3:
		    s[i]=(char)((s[i])^(52));
		    break;
		default:
		    s[i]=(char)((s[i])^(63));
		    break;
	       	    }
	    i++;
	}
	return new String(s).intern();
    }
}
