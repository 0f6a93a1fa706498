/*
 * Client-side proxy that turns each IndexerService call into a Java RMI request through the
 * RemoteRef it holds. A static initializer checks once whether the reference class offers the
 * four-argument invoke. If it does, it resolves one Method object per operation and sets
 * methodsResolved, and each call then passes that Method, its arguments and a per-method hash to
 * RemoteRef.invoke. If the check or any lookup fails, every method uses the operation-number path
 * instead: newCall with an operation index and the shared interface hash, write arguments, invoke,
 * read the result, done. All names and messages come from decodeString applied to decodeChars
 * output.
 */
package com.eltavan.ilib.database;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.Method;
import java.rmi.MarshalException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.rmi.UnexpectedException;
import java.rmi.UnmarshalException;
import java.rmi.server.Operation;
import java.rmi.server.RemoteCall;
import java.rmi.server.RemoteRef;
import java.rmi.server.RemoteStub;

/**
 * Extends RemoteStub so the RMI runtime can use it as the serializable proxy whose ref field
 * identifies the remote object; every method below calls through that ref.
 */
public final class c_Stub extends RemoteStub implements IndexerService, Remote
{
    /**
     * Fixed at 2 so serialized stubs of this class stay readable on both ends.
     */
    private static final long serialVersionUID = 2;
    /**
     * Selects the call path for every method and every instance. It is true only when the static
     * initializer finished all its lookups; false selects the operation-number path.
     */
    private static boolean methodsResolved; //可以解析

    /**
     * Set by the static initializer from the interface and read only when methodsResolved is true;
     * otherwise they stay null.
     */
    private static Method byeMethod; //bye方法
    private static Method getFragmentIdMethod; //getFragmentId方法
    private static Method getNextLineMethod; //getNextLine方法
    private static Method getServerStateMethod; //getServerState方法
    private static Method getTopologyFragmentIdMethod; //getTopologyFragmentId方法
    private static Method helloMethod; //hello方法
    private static Method registerResultMethod; //registerResult方法
    private static Method shutdownMethod; //关闭

    /**
     * Class objects loaded on first need and reused by the initializer's ternary expressions, so
     * each class name is looked up at most once per successful load.
     */
    static java.lang.Class remoteRefClass = null;
    static java.lang.Class remoteClass = null;
    static java.lang.Class methodClass = null;
    static java.lang.Class objectArrayClass = null;
    static java.lang.Class interfaceClass = null;
    static java.lang.Class stringClass = null;
    static java.lang.Class smilesLineClass = null;

    /**
     * Built once at class load. Indexes 0, 1 and 2 serve as the messages of UnexpectedException,
     * UnmarshalException and MarshalException; indexes 3 to 10 feed the operations table.
     */
    private static String[] encodedStrings = {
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
            decodeString(decodeChars(""))
    };
    // array positions match the operation numbers passed to newCall below
    private static final Operation[] operations = 
        {
             new Operation(encodedStrings[3]),
             new Operation(encodedStrings[4]),
             new Operation(encodedStrings[7]),
             new Operation(encodedStrings[8]),
             new Operation(encodedStrings[6]),
             new Operation(encodedStrings[9]),
             new Operation(encodedStrings[5]),
             new Operation(encodedStrings[10])
        }; //定义的操作

    /**
     * Runs once per class load. A NoSuchMethodException or NoClassDefFoundError leaves the stub on
     * the operation-number path instead of failing class initialization.
     */
    static
    {
        try
        {
            // the reflective call path is used only if the reference class offers the four-argument invoke
            (remoteRefClass != null ? remoteRefClass : (remoteRefClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars("")), new Class[] {
                    remoteClass != null ? remoteClass : (remoteClass = loadClass(decodeString(decodeChars("")))),
                    methodClass != null ? methodClass : (methodClass = loadClass(decodeString(decodeChars("")))),
                    objectArrayClass != null ? objectArrayClass : (objectArrayClass = loadClass(decodeString(decodeChars("")))),
                    long.class });

            // Set before the Method lookups below, so the catch block must reset it if any of them
            // throws.
            methodsResolved = true; //可以解析

            // Each lookup passes the exact parameter types of the interface method; a name or
            // signature mismatch throws NoSuchMethodException and jumps to the catch.
            byeMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars("")), new Class[] { stringClass != null ? stringClass : (stringClass = loadClass(decodeString(decodeChars("")))) }); //bye
            getFragmentIdMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars(""))); //getFragmentId
            getNextLineMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars("")), new Class[] { stringClass != null ? stringClass : (stringClass = loadClass(decodeString(decodeChars("")))) }); //getNextLine
            getServerStateMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars(""))); //getServerState
            getTopologyFragmentIdMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars(""))); //getTopologyFragmentId
            helloMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars("")), new Class[] { stringClass != null ? stringClass : (stringClass = loadClass(decodeString(decodeChars("")))) }); //hello
            registerResultMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars("")), new Class[] { smilesLineClass != null ? smilesLineClass : (smilesLineClass = loadClass(decodeString(decodeChars("")))) }); //registerResult
            shutdownMethod = (interfaceClass != null ? interfaceClass : (interfaceClass = loadClass(decodeString(decodeChars(""))))).getMethod(decodeString(decodeChars(""))); //关闭
        }
        catch (NoSuchMethodException | NoClassDefFoundError noSuchMethodException)
        {
            // Also undoes the earlier true assignment when a later lookup fails, so no method
            // tries to invoke a null Method.
            methodsResolved = false;
        }
    }

    /**
     * Creates a stub with no remote reference supplied.
     */
    public c_Stub()
    {
    }

    /**
     * Binds the stub to the remote reference that every method below calls through.
     */
    public c_Stub(RemoteRef ref)
    {
        super(ref);
    }

    public void bye(String clientId) throws RemoteException
    {
        try
        {
            // Which branch runs is decided for the whole process by the static initializer, not
            // per call.
            if (methodsResolved)
            {
                // The long argument is the method hash that RemoteRef.invoke sends so the server
                // can select bye. It must equal the hash the server computes for that method.
                this.ref.invoke(this, byeMethod, new Object[]{ clientId }, 6143643613271976436L); //invoke调用远程
                if (SmilesLine.lineCounter == 0)
                {
                    return;
                }
            }

            // Index 0 selects operations[0]. The long is the interface hash, identical in all
            // eight newCall sites on this path.
            RemoteCall call = this.ref.newCall(this, operations, 0, 5490813233212017903L);

            try
            {
                ObjectOutput out = call.getOutputStream(); //对其进行序列化
                out.writeObject(clientId);
            }
            catch (IOException ex)
            {
                // Write failures become MarshalException, a RemoteException subtype, so the outer
                // catch passes it to the caller unchanged.
                throw new MarshalException(encodedStrings[2], ex);
            }
            // Sends the request and waits for the reply. It may throw any Exception, which is why
            // the outer catch blocks wrap checked ones.
            ref.invoke(call); //invoke调用远程，而不是直接调用
            // Releases the call's resources after a normal reply.
            this.ref.done(call);

            return;
        }
        catch(RuntimeException ex)
        {
            // Runtime and remote exceptions reach the caller as they are; only other checked
            // exceptions are wrapped below.
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            // Wrapping lets the method declare only RemoteException while still carrying the
            // original cause.
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    /**
     * Converts ClassNotFoundException into NoClassDefFoundError, the error type the static
     * initializer catches, so a missing class switches the stub to the operation-number path.
     */
    static Class loadClass(String className)
    {
        try
        {
            return Class.forName(className);
        }
        catch(ClassNotFoundException ex)
        {
            throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    public int getFragmentId() throws RemoteException
    {
        try
        {
            if (methodsResolved)
            {
                // The reflective path returns the int boxed as an Integer, which is cast and
                // unboxed here.
                return ((Integer)(this.ref.invoke(this, getFragmentIdMethod, null, -2095083322765854902L))).intValue();
            }

            else
            {
                // Operation 1 takes no arguments, so invoke follows newCall with nothing written.
                RemoteCall call = this.ref.newCall(this, operations, 1, 5490813233212017903L);
                ref.invoke(call); //invoke调用远程，而不是直接调用
                try
                {
                    // On this path the reply carries a primitive int, read with readInt rather
                    // than readObject.
                    ObjectInput in = call.getInputStream();
                    int value = in.readInt();
                    return value;
                }
                catch (IOException ex)
                {
                    // An IOException while reading becomes UnmarshalException; the finally block
                    // still releases the call.
                    throw new UnmarshalException(encodedStrings[1], ex);
                }
                finally
                {
                    this.ref.done(call); ////调用后要释放连接
                }
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    public SmilesLine getNextLine(String clientId) throws RemoteException
    {
        try
        {
            if (methodsResolved)
            {
                // The returned Object is cast to SmilesLine. A wrong type throws
                // ClassCastException, which the RuntimeException catch rethrows.
                return ((SmilesLine)(this.ref.invoke(this, getNextLineMethod, new Object[]{ clientId }, 3292797794837189549L))); //有参
            }
            else
            {
                // Operation 2 writes the client id, sends the request, then reads exactly one
                // object back.
                RemoteCall call = this.ref.newCall(this, operations, 2, 5490813233212017903L);

                try
                {
                    ObjectOutput out = call.getOutputStream(); //对其进行序列化
                    out.writeObject(clientId);
                }
                catch (IOException ex)
                {
                    throw new MarshalException(encodedStrings[2], ex);
                }

                ref.invoke(call); //invoke调用远程，而不是直接调用

                try
                {
                    ObjectInput in = call.getInputStream();
                    // readObject throws ClassNotFoundException if the reply's class cannot be
                    // loaded here. Both that and IOException map to UnmarshalException.
                    Object object = in.readObject();
                    return (SmilesLine)object;
                }
                catch (IOException ex)
                {
                    throw new UnmarshalException(encodedStrings[1], ex);
                }
                catch(ClassNotFoundException ex)
                {
                    throw new UnmarshalException(encodedStrings[1], ex);
                }
                finally
                {
                    this.ref.done(call); //调用后要释放连接
                }
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    public IndexerServerState getServerState() throws RemoteException
    {
        try
        {
            if (methodsResolved)
            {
                // Same cast pattern as getNextLine, with the result typed as IndexerServerState.
                return  (IndexerServerState) (this.ref.invoke(this, getServerStateMethod, null, -6859673166020093409L));
            }

            else
            {
                // Operation 3 writes nothing and expects one serialized object in the reply.
                RemoteCall call = this.ref.newCall(this, operations, 3, 5490813233212017903L);
                ref.invoke(call); //invoke调用远程，而不是直接调用
                try
                {
                    ObjectInput in = call.getInputStream();
                    Object object = in.readObject();
                    return (IndexerServerState)object;
                }
                catch (IOException ex)
                {
                    throw new UnmarshalException(encodedStrings[1], ex);
                }
                catch(ClassNotFoundException ex)
                {
                    throw new UnmarshalException(encodedStrings[1], ex);
                }
                finally
                {
                    this.ref.done(call); ////调用后要释放连接
                }
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    public int getTopologyFragmentId() throws RemoteException
    {
        try
        {
            if (methodsResolved)
            {
                // Same boxing and unboxing as getFragmentId, but sent with this method's own hash.
                return ((Integer)(this.ref.invoke(this, getTopologyFragmentIdMethod, null, 4737118280244088203L))).intValue();
            }
            else
            {
                // Operation 4 reads a primitive int from the reply, like operation 1.
                RemoteCall call = this.ref.newCall(this, operations, 4, 5490813233212017903L);
                ref.invoke(call); //invoke调用远程，而不是直接调用
                try
                {
                    ObjectInput in = call.getInputStream();
                    int value = in.readInt();
                    return value;
                }
                catch (IOException ex)
                {
                    throw new UnmarshalException(encodedStrings[1], ex);
                }
                finally
                {
                    this.ref.done(call); //调用后要释放连接
                }
            }
        }
        catch (RuntimeException ex)
        {
            throw ex;
        }
        catch (RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    public void hello(String clientId) throws RemoteException
    {
        try
        {
            if (methodsResolved)
            {
                this.ref.invoke(this, helloMethod, new Object[]{ clientId }, 5440316329568782137L); //invoke层远程
                if (SmilesLine.lineCounter == 0)
                {
                    return;
                }
            }

            // Operation 5 sends the client id the same way bye does with operation 0.
            RemoteCall call = this.ref.newCall(this, operations, 5, 5490813233212017903L);
            try
            {
                ObjectOutput out = call.getOutputStream(); //对其进行序列化
                out.writeObject(clientId);
            }
            catch (IOException ex)
            {
                throw new MarshalException(encodedStrings[2], ex);
            }
            ref.invoke(call); //invoke调用远程，而不是直接调用
            this.ref.done(call);

            return;
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    public void registerResult(SmilesLine line) throws RemoteException
    {
        try
        {
            if (methodsResolved)
            {
                this.ref.invoke(this, registerResultMethod, new Object[]{ line }, 8076833984553745896L);
                if (SmilesLine.lineCounter == 0)
                {
                    return;
                }
            }

            // Operation 6 serializes the whole SmilesLine instance; its static lineCounter is not
            // part of the written form.
            RemoteCall call = ref.newCall(this, operations, 6, 5490813233212017903L);

            try
            {
                ObjectOutput out = call.getOutputStream(); //对其序列化
                // If writing any part of line fails, the IOException is reported as
                // MarshalException.
                out.writeObject(line);
            }
            catch (IOException ex)
            {
                throw new MarshalException(encodedStrings[2], ex);
            }

            ref.invoke(call); //invoke调用远程，而不是直接调用
            this.ref.done(call);

            return;
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    public void shutdown() throws RemoteException
    {
        try
        {
            if (methodsResolved)
            {
                // No arguments, so null is passed where the others pass an argument array.
                this.ref.invoke(this, shutdownMethod, null, -7207851917985848402L);
                if (SmilesLine.lineCounter == 0)
                {
                    return;
                }
            }

            // Operation 7 writes and reads nothing; only the round trip and done remain.
            RemoteCall call = this.ref.newCall(this, operations, 7, 5490813233212017903L);
            ref.invoke(call); //invoke调用远程，而不是直接调用
            this.ref.done(call); //调用后要释放连接

            return;
        }
        catch(RuntimeException ex)
        {
            throw ex;
        }
        catch(RemoteException ex)
        {
            throw ex;
        }
        catch (Exception ex)
        {
            throw new UnexpectedException(encodedStrings[0], ex);
        }
    }

    /**
     * Returns the string's chars unchanged unless it has exactly one char. In that case the char
     * is XORed with 0x19, for example 'A' (0x41) becomes 'X' (0x58). The result always goes on to
     * decodeString.
     */
    private static char[] decodeChars(String value)
    {
        char[] chars = value.toCharArray();
        if (chars.length != 1)
        {
            return chars;
        }
        while (chars.length == 0)
        {
        }
        chars[0] ^= 0x19;
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its position modulo 5, so positions 0, 5 and 10
     * share a key. It then interns the result so equal strings share one instance.
     */
    private static String decodeString(char[] chars)
    {
        int index = 0;
        while (index < chars.length)
        {
            int key;
            // Example: position 7 gives 7 % 5 = 2, so that char is XORed with 105; position 4
            // falls to the default key 25.
            switch (index % 5)
            {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 27;
                    break;
                case 2:
                    key = 105;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 25;
                    break;
            }
            // XOR with the same key reverses itself, so running this loop twice over an array
            // restores its original chars.
            chars[index] = (char) (chars[index] ^ key);
            index++;
        }
        // The input array has already been overwritten, so callers get back only the interned
        // String and should not reuse the array.
        return new String(chars).intern();
    }

}
