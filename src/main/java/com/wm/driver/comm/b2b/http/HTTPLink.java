/*
 * Sends client messages to a server over HTTP, one request per call, posting each message as
 * binary-encoded IData to /wm-message on the configured host and port. The constructor derives
 * Basic credentials, SSL key material, the scheme and the locale from the link parameters. send
 * starts a worker thread that runs transportMsg and files the reply in outGoingRequestStore, where
 * receive picks it up. transportMsg also tracks link health in isValid and tells the registered
 * listener when the link goes down or reconnects. Class loading sets up security providers, URL
 * handling and a log file in append mode shared by all instances.
 */
package com.wm.driver.comm.b2b.http;

import com.zallador.net.IPAddressUtil;
import com.wm.data.IData;
import com.wm.data.IDataCursor;
import com.wm.driver.comm.b2b.WmMessage;
import com.wm.driver.comm.b2b.WmSecurityContext;
import com.wm.io.comm.CommException;
import com.wm.io.comm.ILink;
import com.wm.io.comm.ILinkListener;
import com.wm.io.comm.ILinkParameters;
import com.wm.io.comm.IMessage;
import com.wm.net.HttpURLConnection;
import com.wm.security.TrustManager;
import com.wm.util.Base64;
import com.wm.util.Strings;
import com.wm.util.coder.IDataBinCoder;
import com.wm.util.comm.LinkParameters;
import com.wm.util.text.UUID;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Properties;

public class HTTPLink implements ILink {
   protected static final String INIT_CMD = "wm.server:connect";
   protected static final String SERVER_VERSION_KEY = "$version";
   protected static final String RPC_VERSION_KEY = "$rpc2ver";
   /**
    * Boolean.getBoolean is true only when the system property watt.client.logEnabled is set to
    * "true", ignoring case, so logging is off by default.
    */
   static final boolean log = Boolean.getBoolean("watt.client.logEnabled");

   protected String host;
   protected String basicAuth;
   protected Object sslCredentials;
   protected int port;
   protected LinkParameters linkParms;
   protected ILinkListener linkListener;
   private String id;
   protected boolean isValid;
   protected RequestStore outGoingRequestStore = new RequestStore(11);
   protected String locale;
   protected boolean isSecure = false;
   protected boolean isConnected;
   protected static PrintWriter writer;
   /**
    * Timestamps in the log follow the form year:month:day--hour:minute:second in the system
    * default zone.
    */
   protected final static DateTimeFormatter dateTimeFormat = DateTimeFormatter.ofPattern("uuuu:MM:dd--HH:mm:ss");
   protected final static ZoneId currentZone = ZoneId.systemDefault();

   static {
      // set up security providers
      com.wm.security.Config.setupProviders();

      // Any value other than "true", ignoring case, takes the setProtocolPath branch instead of
      // installing a factory.
      String useURLFactory = com.wm.util.Config.getProperty("false", "watt.net.useURLFactory");
      if(useURLFactory.equalsIgnoreCase("true")) {
         try {
            Class factoryClass = Class.forName("com.wm.net.URLStreamHandlerFactory");
            // The JVM accepts only one URL stream handler factory; a second call throws an Error,
            // which the empty catch below swallows along with class-loading failures.
            if (factoryClass != null)
               URL.setURLStreamHandlerFactory((java.net.URLStreamHandlerFactory)factoryClass.newInstance());
         }
         catch (Throwable e) {
         }

      }
      else {
         com.wm.util.Config.setProtocolPath();
      }

      try {
         String logFileName = System.getProperty("watt.client.logFile");

         if (logFileName == null) {
            Path currentPath = Paths.get("");
            String currentDir = currentPath.toAbsolutePath().toString();
            // Without an explicit watt.client.logFile, the log goes to designerOutput.log in the
            // process's current working directory.
            logFileName = currentDir + "/designerOutput.log";
         }
         // The file is opened in append mode with auto-flush, even when logging is disabled; an
         // IOException here aborts class initialization.
         writer = new PrintWriter(new FileWriter(logFileName, true), true);
      } catch (IOException e) {
         throw new RuntimeException(e);
      }
   }

   protected static void logToFile(String text) {
      if (log) {
         // Each entry is prefixed with the calling thread and a timestamp, so lines from
         // concurrent HTTPSendReceive threads can be told apart.
         text = "Thread --" + Thread.currentThread().toString() + " -- " + ZonedDateTime.now(currentZone).format(dateTimeFormat) + " " + text;

         writer.println(text);
      }
   }

   public HTTPLink(LinkParameters linkParms) throws CommException {
      logToFile("Initializing HTTPLink with linkParameters" + linkParms.toString());
      try {
         this.linkParms = linkParms;
         // The id is unique per link instance and carries an http: prefix.
         id = "http:" + UUID.generate();
         WmSecurityContext ctx = (WmSecurityContext) linkParms.getSecurityContext();
         logToFile(" HTTPLink gotSecurityContext" + (ctx != null ? ctx.getUser() : null));
         if (ctx != null) {
            String user = ctx.getUser();
            String pass = ctx.getPassword();

            if (user != null && user.length() > 0) {
               // The credential is user:password, or user: with an empty password when none is
               // given, Base64-encoded; an empty or null user means no Authorization header is
               // sent.
               basicAuth = (pass != null) ? Base64.encode(Strings.cat(user, ":", pass), false)
                                          : Base64.encode(Strings.cat(user, ":"), false);
            }
            else {
               basicAuth = null;
            }

            sslCredentials = ctx.getSSLCredentials();
            if (sslCredentials != null) {
               // Installing the key and chain here makes them active right away; transportMsg
               // later swaps them in again around each request.
               TrustManager.setKeyAndChain(sslCredentials);
            }
         }

         Properties linkArgs = linkParms.getArgs();

         // Boolean.valueOf yields true only for "true" ignoring case, so a missing secure argument
         // means plain http.
         isSecure = Boolean.valueOf((String)linkArgs.get("secure")).booleanValue();
         locale = (String)linkArgs.get("locale");
         if (locale == null)
            locale = Locale.getDefault().toString();
         // parseLink throws MalformedURLException on a bad address, which lands in the catch below
         // and is rethrown as CommException.
         parseLink(linkParms.getURL());
         // isValid stays false until the first successful transport, so that first reply triggers
         // linkReconnect on any listener.
         isConnected = true;
      } catch (Exception e) {
         logException(e, "HTTPLink_Init");
         isValid = false;
         if (linkListener != null) {
            linkListener.linkDown();
         }
         throw new CommException(e);
      }
   }

   protected void logException(Throwable e, String classMethodName) {
      if (log) {
         StringBuilder stackTrace = new StringBuilder("");
         StackTraceElement[] stackTraceElements = e.getStackTrace();
         // The stack trace is flattened to one element per line and only built when logging is on.
         for (StackTraceElement element : stackTraceElements)
            stackTrace.append(element.toString() + "\n");
         logToFile(classMethodName + " caught exception " + e.getLocalizedMessage() + " stack -- " +
                   stackTrace.toString());
      }
   }

   protected void send(WmMessage msg) throws CommException {
      // Each message gets its own thread; the reply arrives asynchronously in outGoingRequestStore
      // rather than being returned.
      new Thread(
            new HTTPSendReceive(this, msg), "HTTPSendReceive").start();
   }

   public void send(String uuid, String cmd, Properties prop, IData data) throws CommException {
      WmMessage requestMsg = WmMessage.createMessage(uuid, cmd, null, data, 3, prop);
      send(requestMsg);
   }

   public ILinkParameters getLinkInfo() {
      return linkParms;
   }

   protected WmMessage transportMsg(WmMessage msg) {
      logToFile("HTTPLink transportMsg entering");
      HttpURLConnection uc = null;
      InputStream ipStream = null;
      OutputStream opStream = null;
      WmMessage result = null;
      // TrustManager holds a key and chain shared through static calls, so the current one is
      // saved here and restored in finally after this link's credentials are swapped in.
      Object savedCredentials = TrustManager.getKeyAndChain();
      boolean releaseConn = true;
      try {
         try {
            TrustManager.setKeyAndChain(sslCredentials);

            uc = HttpURLConnection.getHttpURLConnection(createURL());
            IDataBinCoder idataCoder = new IDataBinCoder();

            uc.setDoOutput(true);

            if (basicAuth != null) {
               uc.setRequestProperty("Authorization", Strings.cat("Basic ", basicAuth));
            }

            opStream = uc.getOutputStream();

            // The body is encoded with IDataBinCoder, and the decoded reply must be the same
            // binary IData form.
            uc.setRequestProperty("Content-Type", idataCoder.getContentType());
            uc.setRequestProperty("Connection", "keep-alive");
            uc.setRequestProperty("Accept-Language", this.locale);
            idataCoder.encode(opStream, msg.getIData());

            ipStream = uc.getInputStream();
            IData returnData = idataCoder.decode(ipStream);

            // A null decode means the peer did not answer in the expected format; the exception
            // thrown here reaches the Throwable catch, so the connection is closed rather than
            // released.
            if (returnData == null) {
               releaseConn = false;
               throw new Exception("Transport Error: Unable to connect, incompatible remote endpoint");
            }

            result = WmMessage.createMessage(returnData);

            // A successful round trip after a failure moves the link from invalid back to valid
            // and notifies the listener once.
            if (!this.isValid && this.linkListener != null) {
               logToFile("HTTPLink transportMsg calling linkReconnect isValid" + this.isValid + " linklistener" + this.linkListener);
               this.linkListener.linkReconnect();
            }
            this.isValid = true;
            // An error carried in the reply is raised here and also lands in the Throwable catch,
            // marking the link invalid after it was just set valid.
            WmMessage.checkForError(result);
            // Only the connect command's reply carries endpoint version data worth copying into
            // the link arguments.
            if (INIT_CMD.equals(msg.getCommand()))
               setEndPointInfo(result.getData());
         } catch (IOException ioe) {
            logException(ioe, "HTTPLink_transportMsg");
            this.isValid = false;
            releaseConn = false;
            String errMsg = ioe.getMessage();
            if (errMsg != null) {
               // Session and authorization failures mean the server answered, so the link is not
               // reported down; any other IO failure, including one with no message, reports
               // linkDown while connected.
               if (errMsg.indexOf("Invalid Session") >= 0 || errMsg.indexOf("Authorization Required") >= 0) {
                  // session or authorization errors leave the link up; release the connection normally
                  releaseConn = true;
               } else {
                  if (this.linkListener != null && this.isConnected) {
                     logToFile("HTTPLink transportMsg invalid session/auth required , calling linkDown isConnected" + this.isConnected + " linklistener" + this.linkListener);
                     this.linkListener.linkDown();
                  }
               }
            } else {
               if (this.linkListener != null && this.isConnected) {
                  logToFile("HTTPLink transportMsg calling linkDown isConnected" + this.isConnected + " linklistener" + this.linkListener);
                  this.linkListener.linkDown();
               }
            }
            CommException e = new CommException(ioe);

            // Failures are returned as a reply correlated with the request and carrying the error,
            // not thrown, so the waiting receiver still gets an answer.
            result = WmMessage.createCorelatedMessage(msg, null);
            result.setError(e);
         } catch (Throwable t) {
            logException(t, "HTTPLink_transportMsg");
            releaseConn = false;
            this.isValid = false;
            CommException e = new CommException(t);

            result = WmMessage.createCorelatedMessage(msg, null);
            result.setError(e);
         }
      } finally {
         TrustManager.setKeyAndChain(savedCredentials);
         // The instanceof test also skips a null uc when opening the connection failed;
         // releaseConn picks disconnect after success or session or auth errors, and close
         // otherwise.
         if (uc instanceof HttpURLConnection) {
            if (releaseConn)
               uc.disconnect();
            else
               uc.close();
            uc = null;
         }

         logToFile("HTTPLink transportMsg exiting");
         // Returning from finally makes the method always yield result; nothing thrown in the try
         // escapes.
         return result;
      }
   }

   public IMessage receive(boolean poll) throws CommException {
      // In poll mode an empty store returns null at once instead of waiting in getMessage.
      if (poll && !outGoingRequestStore.isMessageAvailable()) {
         return null;
      }
      return outGoingRequestStore.getMessage(0);
   }

   public void disconnect() {
      try {
         // Clearing isConnected first stops later IO failures in transportMsg from issuing another
         // linkDown.
         isConnected = false;
         if (linkListener != null) {
            logToFile("HTTPLink disconnect calling linkdown");
            linkListener.linkDown();
         }
      } catch (Exception e) {
         logException(e, "HTTPMethod_disconnect");
      }
   }

   public void setLinkListener(ILinkListener cl) {
      linkListener = cl;
   }

   public boolean isValid() {
      return isValid;
   }

   public String getId() {
      return id;
   }

   protected final void parseLink(String url) throws MalformedURLException {
      String[] hostPortArray = IPAddressUtil.splitHostAndPortString(url);

      // The address must split into a non-empty host and port; for example a value with no port
      // part fails with "not enough fields".
      if (hostPortArray[0] == null || hostPortArray[0].isEmpty() ||
          hostPortArray[1] == null || hostPortArray[1].isEmpty()) {
         throw new MalformedURLException("not enough fields");
      }

      host = hostPortArray[0];

      try {
         // A non-numeric port such as "80a" is reported as "incorrect port number" instead of a
         // NumberFormatException.
         port = Integer.parseInt(hostPortArray[1]);
      } catch (NumberFormatException nfe) {
         throw new MalformedURLException("incorrect port number");
      }
   }

   protected URL createURL() throws MalformedURLException {
      // The scheme follows isSecure, and the host and port are rejoined through IPAddressUtil
      // before the fixed /wm-message path is appended.
      return new URL(Strings.cat(isSecure ? "https://" : "http://", IPAddressUtil.concatHostAndPortString(host, String.valueOf(port)), "/wm-message"));
   }

   protected void setEndPointInfo(IData endPointData) {
      if (endPointData == null)
         return;

      // Writing into the args Properties changes the shared link parameters, so later callers of
      // getLinkInfo see the server and RPC versions.
      Properties linkProps = linkParms.getArgs();

      if (linkProps != null) {
         IDataCursor cr = endPointData.getCursor();
         if (cr.first(SERVER_VERSION_KEY))
            linkProps.put(SERVER_VERSION_KEY, cr.getValue());

         if (cr.first(RPC_VERSION_KEY))
            linkProps.put(RPC_VERSION_KEY, cr.getValue());
      }
   }

   /**
    * Runs one request off the caller's thread; the reply is filed in the enclosing link's store,
    * which is the same link that send passes in.
    */
   class HTTPSendReceive implements Runnable {
      HTTPLink link;
      WmMessage msg;

      public HTTPSendReceive(HTTPLink l, WmMessage m) {
         link = l;
         msg = m;
      }

      public void run() {
         logToFile("Running HTTPSendReceive link");
         IMessage replyMsg = link.transportMsg(msg);

         // Error replies from transportMsg are stored too, so every sent message yields exactly
         // one stored reply.
         outGoingRequestStore.putMessage(replyMsg);
         logToFile("Running HTTPSendReceive putMessage done" + msg.toString());
      }
   }

}
