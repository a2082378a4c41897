/*
 * Routes typed messages over a connection. On construction, each handler's declared class is
 * mapped to that handler, one registry is built from those receive classes and another from the
 * given transmit classes. dispatch decodes an incoming stream with the receive registry and passes
 * the result to the handler for its class, and any exception goes to the error processor. send
 * encodes a message with the transmit registry into a packet buffer and hands it to the forwarding
 * handler under that handler's dispatch id.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TypedMessageRouter {
   private ForwardingHandler dispatcher;
   private TypeIdRegistry decoder;
   private TypeIdRegistry encoder;
   private Map handlersByType;
   private MessageExceptionProcessor errorHandler;

   public TypedMessageRouter(List handlers, List transmitTypes, MessageExceptionProcessor errorHandler) {
      this.dispatcher = new ForwardingHandler(this);
      List receiveTypes = new ArrayList();
      this.handlersByType = new HashMap();
      Iterator i = handlers.iterator();

      while(i.hasNext()) {
         TypedHandler handler = (TypedHandler)i.next();
         Class type = handler.getType();
         // If two handlers share a class, the later one replaces the earlier in the map.
         receiveTypes.add(type);
         this.handlersByType.put(type, handler);
      }

      this.decoder = newChain(receiveTypes);
      this.encoder = newChain(transmitTypes);
      this.errorHandler = errorHandler;
   }

   private static TypeIdRegistry newChain(List types) {
      return new ClassRegistrar( new Object[0],types);
   }

   void dispatch(HostAddress session, BitInputStream stream) {
      try {
         AbstractMarker m = (AbstractMarker)this.decoder.read(stream);
         // The lookup uses the exact runtime class, so a subclass of a registered type finds no
         // handler. The resulting exception is thrown inside the try and reaches the error
         // processor.
         TypedHandler handler = (TypedHandler)this.handlersByType.get(m.getClass());
         handler.apply(session, m);
      } catch (Exception e) {
         this.errorHandler.process(session, e);
      }

   }

   public AbstractDispatchHandler getDispatcher() {
      return this.dispatcher;
   }

   public void send(DeliveryMode mode, HostAddress session, AbstractMarker message) throws IOException {
      this.sendEncoded(this.dispatcher.getDispatchId(), mode, session, message);
   }

   public void sendEncoded(byte encoding, DeliveryMode mode, HostAddress session, AbstractMarker message) throws IOException {
      PacketBuffer bs = new PacketBuffer();
      this.encoder.write(message, bs);
      this.dispatcher.send(session, encoding, mode, bs);
   }
}
