/*
 * Reads a notice or prompt the server pushes (type 37: a kind byte, then its strings) and hands it
 * to the connection handler: 0 a notice (title, text), 1 a passing line (text), 2 a prompt whose
 * link "Xem" views (text, link), 3 a prompt whose link "Tải game" downloads (text, link).
 */
import java.io.DataInputStream;
import java.io.IOException;

final class NoticeReader {
    private NoticeReader() {
    }

    static void receive(ConnectListener handler, Packet packet) throws IOException {
        DataInputStream in = packet.getInputStream();
        switch (in.readByte()) {
        case 0:
            NoticeItem item = new NoticeItem();
            item.name = in.readUTF();
            item.message = in.readUTF();
            handler.showNoticeItem(item);
            break;
        case 1:
            handler.showDialog(in.readUTF());
            break;
        case 2:
            handler.showViewPrompt(in.readUTF(), in.readUTF());
            break;
        case 3:
            handler.showDownloadPrompt(in.readUTF(), in.readUTF());
            break;
        }
    }
}
