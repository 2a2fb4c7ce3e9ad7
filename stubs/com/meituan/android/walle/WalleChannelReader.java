// Stand-in for Walle (com.meituan.android.walle.WalleChannelReader): reads the channel written into the APK
// Signing Block of the installed apk (pair id 0x71777777 holding JSON {"channel": ...}); null when the apk
// has no channel.
package com.meituan.android.walle;

import android.content.Context;

import org.json.JSONObject;

import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

public class WalleChannelReader {

    private static final int CHANNEL_BLOCK_ID = 0x71777777;

    public static String getChannel(Context context) {
        try (RandomAccessFile apk = new RandomAccessFile(context.getApplicationInfo().sourceDir, "r")) {
            // End of central directory record: found from the end of the file (it may carry a comment).
            long length = apk.length();
            int tail = (int) Math.min(length, 22 + 0xffff);
            ByteBuffer end = read(apk, length - tail, tail);
            int eocd = -1;
            for (int i = tail - 22; i >= 0 && eocd < 0; i--) {
                if (end.getInt(i) == 0x06054b50) eocd = i;
            }
            if (eocd < 0) return null;
            long centralDirectory = end.getInt(eocd + 16) & 0xffffffffL;
            // The signing block ends just before the central directory with its size and magic.
            if (centralDirectory < 32) return null;
            ByteBuffer footer = read(apk, centralDirectory - 24, 24);
            if (footer.getLong(8) != 0x20676953204b5041L || footer.getLong(16) != 0x3234206b636f6c42L) return null;
            long blockSize = footer.getLong(0);
            if (blockSize < 24 || blockSize > centralDirectory - 8) return null;
            ByteBuffer pairs = read(apk, centralDirectory - blockSize, (int) blockSize - 24);
            while (pairs.remaining() >= 12) {
                long pairLength = pairs.getLong();
                int id = pairs.getInt();
                if (pairLength < 4 || pairLength - 4 > pairs.remaining()) return null;
                byte[] value = new byte[(int) pairLength - 4];
                pairs.get(value);
                if (id == CHANNEL_BLOCK_ID) {
                    return new JSONObject(new String(value, StandardCharsets.UTF_8)).optString("channel", null);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static ByteBuffer read(RandomAccessFile file, long offset, int size) throws java.io.IOException {
        byte[] bytes = new byte[size];
        file.seek(offset);
        file.readFully(bytes);
        return ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
    }
}
