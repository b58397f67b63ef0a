// Stand-in for Minecraft's PacketByteBuf (class_2540): var-ints, strings and item stacks in a byte buffer.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class class_2540 {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private byte[] readable = new byte[0];
    private int readIndex;

    private int readByte() {
        if (readIndex >= readable.length) {
            readable = written.toByteArray();
            if (readIndex >= readable.length) throw new IndexOutOfBoundsException("end of packet");
        }
        return readable[readIndex++] & 0xFF;
    }

    /** All bytes written so far (the host compares packets by them). */
    public byte[] bytes() {
        return written.toByteArray();
    }

    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            written.write((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        written.write(value);
        return this;
    }

    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            int b = readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
            if (shift > 28) throw new IllegalStateException("VarInt too big");
        }
    }

    /**
     * No length limit is checked here; vanilla refuses strings over 32767 characters.
     */
    public class_2540 method_10814(String value) {
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        written.write(bytes, 0, bytes.length);
        return this;
    }

    public String method_19772() {
        // No maximum length is checked before reading, unlike vanilla.
        byte[] bytes = new byte[method_10816()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) readByte();
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public class_2540 method_10793(class_1799 stack) {
        if (stack.method_7960()) {
            written.write(0);
            return this;
        }
        written.write(1);
        method_10804(class_2378.field_11142.method_10206(stack.method_7909()));
        written.write(stack.method_7947());
        // The tag is always sent here, in this stub's own tagged form; vanilla writes binary NBT,
        // and only for damageable items or ones that sync it.
        writeValue(stack.method_7969());
        return this;
    }

    public class_1799 method_10819() {
        if (readByte() == 0) return class_1799.field_8037;
        class_1799 stack = new class_1799(class_2378.field_11142.method_10200(method_10816()), readByte());
        if (readValue() instanceof class_2487 nbt) stack.method_7980(nbt);
        return stack;
    }

    // NBT as tagged values: 0 none, 1 int, 2 long, 3 string, 4 compound, 5 list of compounds
    private void writeValue(Object value) {
        if (value instanceof Integer i) {
            written.write(1);
            method_10804(i);
        } else if (value instanceof Long l) {
            written.write(2);
            method_10814(l.toString());
        } else if (value instanceof String s) {
            written.write(3);
            method_10814(s);
        } else if (value instanceof class_2487 compound) {
            written.write(4);
            method_10804(compound.entries.size());
            for (Map.Entry<String, Object> e : compound.entries.entrySet()) {
                method_10814(e.getKey());
                writeValue(e.getValue());
            }
        } else if (value instanceof class_2499 list) {
            written.write(5);
            method_10804(list.size());
            list.forEach(this::writeValue);
        } else {
            written.write(0);
        }
    }

    private Object readValue() {
        switch (readByte()) {
            case 1: return method_10816();
            case 2: return Long.parseLong(method_19772());
            case 3: return method_19772();
            case 4: {
                class_2487 compound = new class_2487();
                for (int n = method_10816(); n > 0; n--) compound.entries.put(method_19772(), readValue());
                return compound;
            }
            case 5: {
                class_2499 list = new class_2499();
                for (int n = method_10816(); n > 0; n--) list.add((class_2487) readValue());
                return list;
            }
            default: return null;
        }
    }
}
