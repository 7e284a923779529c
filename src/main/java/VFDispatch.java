/*
 * Routes incoming packets to the feature modules by packet type before falling back to the legacy
 * handlers, and builds the version handshake packet. receiveSystem handles system-channel packets,
 * resetting module state on a welcome packet and then requesting fresh data. receive handles
 * session packets through a chain in which each module may claim the packet, so the order of the
 * checks decides which module wins.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class VFDispatch {
   private VFDispatch() {
   }

   public static void receiveSystem(SystemHandler handler, Packet packet) {
      // Every system packet is reported to VFConnection first, whatever its type.
      VFConnection.response(packet.type);
      if (packet.type == -76) {
         VFGiftCode.receive(packet);
      } else if (packet.type == -75) {
         VFOnline.receive(packet);
      } else if (packet.type == -74) {
         VFEntertainment.receive(packet);
      } else if (packet.type != 39 || !VFAgriculture.refreshAvatarCatalogue(packet)) {
         boolean welcome = packet.type == 3;
         if (welcome) {
            // On a welcome packet, cultivation is reset before the legacy handler runs, while the
            // other modules are reset after it, followed by the hello and an initial world
            // request.
            VFCultivation.reset();
         }

         handler.vfLegacy(packet);
         if (welcome) {
            VFNative.resetRewards();
            VFGiftCode.reset();
            VFBarnCraft.reset();
            VFWorld.reset();
            VFAgriculture.reset();
            VFBarn.reset();

            try {
               VFCultivation.hello();
               VFWorld.request(1, 0);
            } catch (IOException e) {
               VFWorld.error = "Chưa đồng bộ nông trại.";
            }
         }

      }
   }

   public static void receive(GameSession session, Packet packet) {
      if (packet.type == -76) {
         VFGiftCode.receive(packet);
      } else if (packet.type == -75) {
         VFOnline.receive(packet);
      } else if (packet.type == -74) {
         VFEntertainment.receive(packet);
      } else if (!VFBarn.defer(session, packet)) {
         if (packet.type == -72) {
            VFBarn.receiveScene(session, packet);
         } else if (packet.type == -71) {
            VFWorld.receive(packet);
         } else if (packet.type == 99 && VFCultivation.ready()) {
            VFAgriculture.receiveScene(session, packet);
         } else if (packet.type == -70) {
            // The ready state is sampled before and after handling, so the entertainment login and
            // the pending retry run only on the transition into ready, not on every -70 packet.
            boolean wasReady = VFCultivation.ready();
            VFCultivation.receive(session, packet);
            VFAgriculture.receipt();
            if (!wasReady && VFCultivation.ready()) {
               VFEntertainment.login((int)VFCultivation.state()[9]);
            }

            if (!wasReady && VFCultivation.ready() && VFCultivation.pending()) {
               try {
                  VFCultivation.retry();
               } catch (IOException e) {
                  VFWorld.error = "Chưa gửi lại được thao tác. Hãy đồng bộ.";
               }
            }

         } else if (packet.type == 97) {
            VFBarn.receiveScene(session, packet);
         } else if (!VFInbox.receive(session, packet)) {
            VFPortrait.receive(packet);
            // Computed before cultivation reads the packet, because isProfileMessage peeks at the
            // stream; endProfile in the finally keeps the begin/end pair balanced even if receive
            // throws.
            boolean profile = isProfileMessage(packet) && VFCultivation.ready();
            if (profile) {
               VFNative.beginProfile();
            }

            try {
               VFCultivation.receive(session, packet);
            } finally {
               if (profile) {
                  VFNative.endProfile();
               }

            }

            // After a type 98 packet, world data is requested only when the farm view is not the
            // top screen.
            if (packet.type == 98 && VFCultivation.ready() && !(OverlayManager.getTopScreen() instanceof FarmView)) {
               try {
                  // keeps the IOException handler valid for the compiler
                  if (false) {
                     throw (IOException) null;
                  }
                  VFWorld.request(0, 0);
               } catch (IOException e) {
                  VFWorld.error = "Chưa đồng bộ kinh nghiệm.";
               }
            }

         }
      }
   }

   private static boolean isProfileMessage(Packet packet) {
      if (packet.type != 98) {
         return false;
      } else {
         // Peeks the first byte with mark/reset so later readers still see the stream from its
         // start; a read failure counts as not a profile.
         DataInputStream stream = packet.getInputStream();
         stream.mark(1);

         boolean result;
         try {
            result = stream.readUnsignedByte() == 16;
         } catch (IOException e) {
            result = false;
         } finally {
            try {
               stream.reset();
            } catch (IOException e) {
            }

         }

         return result;
      }
   }

   public static void negotiate(String name, String client) {
      VFOnline.reset();
      Packet packet = new Packet(-36);

      try {
         DataOutputStream stream = packet.getOutputStream();
         stream.writeByte(0);
         stream.writeByte(150);
         stream.writeUTF(name);
         // Fields are separated by semicolons; a missing system property appears as the text null,
         // because Java string concatenation prints null that way. The vfEntertainmentGT3 value
         // equals VFERules.HASH.
         stream.writeUTF(client + ";" + System.getProperty("microedition.platform") + ";" + System.getProperty("microedition.configuration") + ";" + System.getProperty("microedition.profiles") + ";" + System.getProperty("microedition.hostname") + ";" + System.getProperty("microedition.encoding") + ";vfSocialSwitch=1;vfEntertainmentGT3=f932fbc5c4769b8c95b7160648b93443853d9e90d40352b4a8b5bb77ff1bed83;vfCropG2=1e9ac707f4a6b645decdddcdf82ca38716af9839163087a445adaea2ff6ee07a;vfBarnCN4=34335838c647668540255098cc1dac5798eb077b0fa897b442d3828291fd328c;");
         Connection2.getInstance().send(packet);
         packet.close();
      } catch (IOException e) {
         VFWorld.error = "Không gửi được thông tin phiên bản.";
      }

   }
}
