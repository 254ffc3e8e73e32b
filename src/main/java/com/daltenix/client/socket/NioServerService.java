/*
 * Runs a non-blocking TCP server on port 8384 and turns socket traffic into EventBus events and
 * back. onBind registers this service as a subscriber and starts a background thread that opens
 * the server channel and runs the selector loop. Accepted clients receive a connect
 * acknowledgement, and each request read from a client is parsed and posted through the
 * MessageForwarder handler to EventBus. onEvent receives those events, and any others, and answers
 * by command code, writing each reply on a new thread. The clients list is shared by the selector
 * thread, the event thread and the broadcast path.
 */
package com.daltenix.client.socket;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.common.util.CommonUtils;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.ByteBuffer;
import java.nio.channels.CancelledKeyException;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class NioServerService extends Service implements Runnable
{
    private static final String TAG = "SocketConnectService";

    /**
     * A copy-on-write list lets the selector thread add clients while onEvent iterates; iteration
     * works on a snapshot, so removing closed channels inside the broadcast loop cannot throw
     * ConcurrentModificationException.
     */
    private List clients = new CopyOnWriteArrayList();
    private ServerSocketChannel serverChannel;
    private Selector selector;
    private ServiceBinder binder;
    private EventBus eventBus;
    private Handler handler;


    public NioServerService()
    {
        // The handler is bound to the looper of the thread that constructs the service, so
        // messages posted from the selector thread are delivered and forwarded to EventBus there.
        handler = new MessageForwarder(this);
        binder = new ServiceBinder(this);
    }

    /**
     * For every command handled here, message.obj is an Object[] whose first element is the client
     * SocketChannel that the reply goes to; the broadcast commands are the one case that ignores
     * it.
     */
    public void onEvent(Message message)
    {
        Object[] argvs;
        if(message.what >= 2001)
        {
            argvs = (Object[])message.obj;
            // For commands from 2001 up, argvs[1] may be request data rather than a code, so the
            // instanceof test comes before unboxing; a 203 there is the form MessageForwarder
            // builds, and it is answered with result 203 and no data.
            if(argvs[1] instanceof Integer && 203 == (Integer)argvs[1])
            {
                ResponseMessage responseMsg = buildResponse(message.what,203,
                        System.currentTimeMillis(), null);
                
                writeAsync((SocketChannel)argvs[0], responseMsg);
                
                return;
            }
        }
        
        switch (message.what)
        {
        // These commands echo the request data in argvs[1] back to the requesting client with
        // result 201.
        case 105:
        case 112:
        case 114:
        {
            argvs = (Object[])message.obj;
            ResponseMessage responseMsg = buildResponse(message.what,201,
                    System.currentTimeMillis(), argvs[1]);
            
            writeAsync((SocketChannel)argvs[0], responseMsg);
            
            return;
        }
        // These commands are acknowledged to the requesting client with result 201 and no payload.
        case 122:
        case 212:
        case 213:
        {
            argvs = (Object[])message.obj;
            ResponseMessage responseMsg = buildResponse(message.what,201,
                    System.currentTimeMillis(), null);
            writeAsync((SocketChannel)argvs[0], responseMsg);
            return;
        }
        // These commands are sent to every connected client rather than one requester; any channel
        // found closed is dropped from the list instead of being written to.
        case 208:
        case 209:
        case 210:
        case 211:
        {
            ResponseMessage responseMsg = buildResponse(message.what, 201, System.currentTimeMillis(), null);
            // send to clients
            for (Object ch : clients)
            {
                SocketChannel channel = (SocketChannel) ch;

                if (channel.isOpen())
                {
                    writeAsync(channel, responseMsg);
                }
                else
                {
                    clients.remove(channel);
                }
            }
            return;
        }
             
        // Any other command gets no reply from this service.
        default:
            break;
        }
        

    }
    
    /**
     * Every write runs on its own thread, so the event thread never waits on a socket; two replies
     * to one client may therefore arrive in either order.
     */
    private void writeAsync(final SocketChannel client, final ResponseMessage rsp)
    {
        (new Thread(new ResponseWriter(this,client, rsp))).start();
    }

    /**
     * Events are only handled once the service is bound, because registration happens here and not
     * in onCreate.
     */
    public IBinder onBind(Intent intent)
    {
        Log.e(TAG, "onBind");
        this.eventBus = EventBus.getDefault();
        this.eventBus.register(this);
        (new Thread(this)).start();

        return binder;
    }

    public boolean onUnbind(Intent intent)
    {
        super.onUnbind(intent);
        Log.e(TAG, "onUnbind");
        // Returning false tells Android not to call onRebind for later binds.
        return false;
    }

    public void onCreate()
    {
        super.onCreate();
        Log.e(TAG, "onCreate");
    }

    public int onStartCommand(Intent intent, int flags, int startId)
    {
        Log.e(TAG, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Unregistering first stops further replies; closing the selector then makes the blocked
     * select in selectLoop throw ClosedSelectorException, which ends the server thread.
     */
    public void onDestroy()
    {
        Log.e(TAG, "onDestroy");
        if (this.eventBus != null)
        {
            this.eventBus.unregister(this);
        }
        closeChannels();

        this.stopSelf();

        super.onDestroy();
    }

    /**
     * If opening, binding or registering fails, for example because the port is taken, whatever
     * was opened is closed and the thread ends without serving.
     */
    public void run()
    {
        Log.d(TAG, "server service running");
        try
        {
            serverChannel = ServerSocketChannel.open();
            selector = Selector.open();

            serverChannel.configureBlocking(false);

            ServerSocket socket = serverChannel.socket();
            // Address reuse lets the port be bound again soon after an earlier socket on it was
            // closed.
            socket.setReuseAddress(true);
            socket.bind(new InetSocketAddress(8384));

            // Only the server channel is registered at first; each client channel is registered
            // for reads in handleAccept.
            serverChannel.register(selector, SelectionKey.OP_ACCEPT);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            closeChannels();
            return;
        }
        selectLoop();
    }

    private void closeChannels()
    {
        // Each field is null-checked because run may fail before both the channel and the selector
        // exist.
        if (serverChannel != null)
        {
            try
            {
                serverChannel.close();
                serverChannel.socket().close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        if (selector != null)
        {
            try
            {
                selector.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * select blocks until a key is ready; the loop ends when the selector is closed, an
     * IOException from select also closes the server channel, and ClosedSelectorException is the
     * expected exit after onDestroy.
     */
    private void selectLoop()
    {
        try
        {
            if (selector != null)
            {
                while (selector.isOpen())
                {
                    selector.select();
                    Set selectedKeys = selector.selectedKeys();
                    Iterator it = selectedKeys.iterator();

                    while (it.hasNext())
                    {
                        SelectionKey key = (SelectionKey) it.next();

                        // The selector never clears its selected set by itself, so without this
                        // removal the same key would be handled again after the next select.
                        it.remove();

                        if (key.isValid())
                        {
                            try
                            {
                                if (key.isAcceptable())
                                {
                                    handleAccept(key);
                                }

                                if (key.isReadable())
                                {
                                    handleRead(key);
                                }

                                key.isWritable();
                            }
                            catch (CancelledKeyException e)
                            {
                                // The key can be cancelled between checks, for example when
                                // handleRead closes its channel, and the loop then moves on to the
                                // next key.
                                key.cancel();
                            }
                        }
                    }
                }
            }
        }
        catch (IOException e)
        {
            closeChannels();
        }
        catch (ClosedSelectorException e)
        {
            // closed by onDestroy
        }
    }
    
    /**
     * post msg to main thread through the handler, then EventBus will be published
     * msg to subscribers.
     * 
     * @param what
     * @param argvs
     */
    private void postMessage(int what,Object[] argvs)
    {
        // The message is queued to the handler's thread, so EventBus subscribers run there and not
        // on the selector thread.
        Message msg = handler.obtainMessage();
        msg.what = what;
        msg.obj = argvs;
        handler.sendMessage(msg);
    }

    /**
     * The new client is added to the list and announced as command 205 with its channel and remote
     * address string before the acknowledgement is sent.
     */
    private void handleAccept(SelectionKey key)
    {
        SocketChannel client = null;
        try
        {
            ServerSocketChannel serverChannel = (ServerSocketChannel) key
                    .channel();
            client = serverChannel.accept();
            this.clients.add(client);
            // notify controller client connected
            this.postMessage(
                    205,
                    new Object[]
                    { client, client.socket().getRemoteSocketAddress()
                            .toString() });

            // A channel must be non-blocking before it is registered with a selector; register
            // would throw IllegalBlockingModeException otherwise.
            client.configureBlocking(false);
            
            /*******ackConnected**********/
            ResponseMessage ackConnected = buildResponse(101,
                    205, 
                    System.currentTimeMillis(), null);
            
            // The acknowledgement, command 101 with result 205, is written on the selector thread
            // before read interest is registered.
            writeResponse(client,ackConnected);

            client.register(key.selector(), SelectionKey.OP_READ);

            Log.d(TAG, "accept client address: "
                    + client.socket().getRemoteSocketAddress());

        }
        catch (IOException ex)
        {
            try
            {
                // Only the failed client is dropped: the key is the server's, which keeps accepting.
                clients.remove(client);
                if (client != null)
                    client.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null result from readMessage, meaning end of stream or a parse failure, posts nothing; a
     * read error cancels the key, drops the client and closes its channel, and a failure of that
     * close is only printed.
     */
    private void handleRead(SelectionKey key)
    {
        SocketChannel client = (SocketChannel) key.channel();
        try
        {
            try
            {
                RequestMessage msg = readMessage(client, 1024);
                if (msg != null)
                {
                    Log.d(TAG, msg.toString());
                    postMessage(msg.cmd, new Object[] { client, msg.data,
                            msg.userData, msg.extraMessage });
                }
            }
            catch (IOException e)
            {
                key.cancel();
                clients.remove(client);
                ((SocketChannel) key.channel()).close();
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }
    
    private static ResponseMessage buildResponse(int cmd,int result,long time,
            Object data)
    {
        ResponseMessage rsp = new ResponseMessage();
        
        rsp.cmd = cmd;
        rsp.result = result;
        rsp.time = time;
        rsp.data = data;
        
        return rsp;
    }
    
    /**
     * Reads until read returns 0, meaning nothing more is available now, or -1 for end of stream,
     * and parses everything gathered as a single request, decoded with the platform default
     * charset.
     */
    private RequestMessage readMessage(SocketChannel client, int max) throws IOException
    {
        RequestMessage reqMsg = new RequestMessage();
        int count = 0;
        byte[] recvBuf = null;
        
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        ByteBuffer buf = ByteBuffer.allocate(1024);
        try
        {
            while( (count = client.read(buf)) > 0)
            {
                // flip and clear reuse one buffer: after a 300-byte read, flip sets limit 300 and
                // position 0 so get copies exactly those bytes, and clear makes room for the next
                // read.
                buf.flip();

                recvBuf = new byte[count];

                buf.get(recvBuf);
                outStream.write(recvBuf);
                
                buf.clear();
            }
            
            /*
             * -1 EOF has been reached .
             */
            if (count == -1)
            {
                // The peer has closed its side; closing the channel also cancels its selection
                // key, and returning null keeps handleRead from posting anything.
                clients.remove(client);
                client.close();
                client.socket().close();
                reqMsg = null;
            }
            else
            {
                byte[] recvData = outStream.toByteArray();
                reqMsg = CommonUtils.parseSocketRequest(new String(recvData));
                Log.d(TAG, reqMsg.toString());
            }
             
        }
        catch (IOException ex)
        {
            // I/O errors go to handleRead, which drops the client; any other exception, such as a
            // parse failure, only yields null and leaves the connection open.
            throw ex;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            reqMsg = null;
        }
        finally
        {
            try
            {
                outStream.close();
            }
            catch (Exception e)
            {
            }
        }
        
        return reqMsg;
    }
    
    /**
     * Static so ResponseWriter can call it; an empty or null JSON string sends nothing, and the
     * write loop repeats because a non-blocking write may send only part of the buffer.
     */
    static void writeResponse(SocketChannel client,ResponseMessage rsp) throws IOException
    {
        String jsonStr = CommonUtils.messageToJson(rsp);

        if(!TextUtils.isEmpty(jsonStr))
        {
            byte[] data = jsonStr.getBytes();
            // After flip the limit equals the data length, so the ten spare bytes are never sent:
            // 50 bytes of JSON give capacity 60 but limit 50.
            ByteBuffer buf = ByteBuffer.allocate(data.length + 10);

            buf.limit();
            buf.clear();
            buf.put(data);
            buf.flip();

            int count = 0;
            while (buf.hasRemaining())
            {
                count += client.write(buf);
            }

            Log.d(TAG, "bytes Count:" + count);
        }   
    }
}
