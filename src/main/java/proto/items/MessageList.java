/*
 * Holds a protobuf message with one repeated field, number 1, of Item messages, plus unknown
 * fields kept as read. The static parser and the stream constructor decode input, and Builder
 * merges messages or streams and builds a result with an unmodifiable list. b caches the encoded
 * size, and e writes field 1 followed by the unknown fields. Lists are shared between builder and
 * message where possible; bit 0 of a bit set records whether a list is private and mutable, so
 * frozen lists are copied before anything is appended.
 */
package proto.items;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.reflect.jvm.internal.impl.protobuf.CodedOutputStream;
import kotlin.reflect.jvm.internal.impl.protobuf.InvalidProtocolBufferException;
import kotlin.reflect.jvm.internal.impl.protobuf.UninitializedMessageException;

public final class MessageList extends ck.g_2 implements ck.o_2 {
    public static ck.b_2 parser = new ck.b_2() {
        @Override
        public final Object a(ck.d_2 input, ck.e_2 extensionRegistry) {
            return new MessageList(input, extensionRegistry);
        }
    };
    public static final MessageList DEFAULT_INSTANCE;
    /**
     * Set by the parsing constructor, buildPartial or the static block; the builder constructor
     * leaves it for buildPartial to fill.
     */
    public List<Item> items;
    /**
     * -1 means not yet checked, 1 means initialized, and 0 means not initialized.
     */
    public byte memoizedIsInitialized;
    public int memoizedSize;
    public final ck.c_2 unknownFields;

    @Override
    public final ck.n_2.a_2 a() {
        Builder builder = new Builder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final int b() {
        int size = this.memoizedSize;
        // The size is cached after the first call, so items must not change once it has been read.
        if (size != -1) {
            return size;
        }
        int i = 0;
        for (int index = 0; index < this.items.size(); index++) {
            // Sums what d gives for each item under field 1, then adds the unknown fields' size
            // once.
            i += CodedOutputStream.d(1, this.items.get(index));
        }
        this.memoizedSize = (i + this.unknownFields.size());
        return this.memoizedSize;
    }

    @Override
    public final boolean c() {
        byte b = this.memoizedIsInitialized;
        if (b == 1) {
            return true;
        }
        // No field is checked here, so the first call records 1, and later calls return true
        // unless something else writes 0.
        if (b == 0) {
            return false;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public final void e(CodedOutputStream codedOutputStream) {
        // b() runs first so the size cache is filled before items are written.
        b();
        for (int i = 0; i < this.items.size(); i++) {
            codedOutputStream.o(1, this.items.get(i));
        }
        codedOutputStream.r(this.unknownFields);
    }

    @Override
    public final ck.n_2.a_2 f() {
        return new Builder();
    }

    public MessageList() {
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        // The static block builds DEFAULT_INSTANCE with this constructor and then gives it an
        // empty list.
        unknownFields = ck.c_2.a;
    }

    public MessageList(ck.g_2.a_2 builder) {
        super(0);
        this.memoizedIsInitialized = -1;
        this.memoizedSize = -1;
        unknownFields = builder.a;
    }

    public MessageList(ck.d_2 input, ck.e_2 extensionRegistry) {
        try {
            List list;
            this.memoizedIsInitialized = -1;
            this.memoizedSize = -1;
            this.items = Collections.emptyList();
            ck.c_2.b_2 builder = new ck.c_2.b_2();
            CodedOutputStream output = CodedOutputStream.j(builder, 1);
            boolean done = false;
            // Bit 0 is set once items becomes this parse's own ArrayList, so only that list is
            // frozen at the end.
            int mutableBits = 0;
            while (!done) {
                try {
                    try {
                        // lets the catch below name the checked exception
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        int tag = input.n();
                        // Tag 0 ends the input, and tag 10 is field 1 with wire type 2, a
                        // length-delimited Item. Any other tag goes to input.q with the
                        // unknown-field stream, and a false result ends parsing just as tag 0
                        // does.
                        if (tag != 0) {
                            if (tag == 10) {
                                if ((mutableBits & 1) != 1) {
                                    this.items = new ArrayList<>();
                                    mutableBits |= 1;
                                }
                                list = this.items;
                                list.add(input.g(Item.parser, extensionRegistry));
                                continue;
                            } else if (input.q(tag, output)) {
                                continue;
                            }
                        }
                        done = true;
                    } catch (InvalidProtocolBufferException invalidProtocolBufferException) {
                        // The partly filled message rides on the exception, so Builder.readFrom
                        // can merge what was read before the error.
                        invalidProtocolBufferException.a = this;
                        throw invalidProtocolBufferException;
                    } catch (IOException iOException) {
                        InvalidProtocolBufferException invalidProtocolBufferException2 = new InvalidProtocolBufferException(iOException.getMessage());
                        invalidProtocolBufferException2.a = this;
                        throw invalidProtocolBufferException2;
                    }
                } catch (Throwable th) {
                    // The error path also freezes the list and sets unknownFields, so the partial
                    // message carried by the exception is complete in shape.
                    if ((mutableBits & 1) == 1) {
                        this.items = Collections.unmodifiableList(this.items);
                    }
                    try {
                        if (false) {
                            throw (IOException) null;
                        }
                        // An IOException from finishing the unknown-field stream is ignored, and
                        // the finally still stores whatever the builder holds.
                        output.i();
                    } catch (IOException iOException) {
                    } finally {
                        this.unknownFields = builder.j();
                    }
                    throw th;
                }
            }
            if ((mutableBits & 1) == 1) {
                this.items = Collections.unmodifiableList(this.items);
            }
            try {
                if (false) {
                    throw (IOException) null;
                }
                output.i();
            } catch (IOException iOException) {
            } finally {
                this.unknownFields = builder.j();
            }
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    // Throws a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        MessageList messageList = new MessageList();
        DEFAULT_INSTANCE = messageList;
        messageList.items = Collections.emptyList();
    }

    public static final class Builder extends ck.g_2.a_2 implements ck.o_2 {
        /**
         * When bit 0 is set, items is this builder's own ArrayList and may be appended to; when
         * clear, the list may be shared or unmodifiable.
         */
        public int bitField0;
        public List<Item> items = Collections.emptyList();

        @Override
        public final ck.n_2.a_2 B(ck.d_2 input, ck.e_2 extensionRegistry) {
            readFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public final ck.n_2 build() {
            MessageList message = buildPartial();
            // c() as shown only ever sets its flag to 1, so this throw is reached only if
            // memoizedIsInitialized was set to 0 elsewhere.
            if (!message.c()) {
                throw new UninitializedMessageException();
            }
            return message;
        }

        @Override
        public final Object clone() {
            Builder builder = new Builder();
            // buildPartial freezes this builder's list, so later merges into the original copy it
            // before appending.
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public final ck.a_2.a_3 g_5(ck.d_2 input, ck.e_2 extensionRegistry) {
            readFrom(input, extensionRegistry);
            return this;
        }

        @Override
        public final ck.g_2.a_2 h_5() {
            Builder builder = new Builder();
            builder.mergeFrom(buildPartial());
            return builder;
        }

        @Override
        public final ck.g_2.a_2 i(ck.g_2 message) {
            mergeFrom((MessageList) message);
            return this;
        }

        public final MessageList buildPartial() {
            MessageList message = new MessageList(this);
            // Freezing the list and clearing bit 0 stop later merges from changing the list the
            // message now holds.
            if ((bitField0 & 1) == 1) {
                items = Collections.unmodifiableList(items);
                bitField0 &= ~1;
            }
            message.items = items;
            return message;
        }

        public final void mergeFrom(MessageList other) {
            // This is an identity check: only the DEFAULT_INSTANCE object itself is skipped, and
            // its unknown fields are not merged.
            if (other == MessageList.DEFAULT_INSTANCE) {
                return;
            }
            if (!other.items.isEmpty()) {
                // An empty builder takes the other list without copying. Merging [i1] and then
                // [i2] first shares the first list, then copies it into a new ArrayList, sets bit
                // 0 and appends, giving [i1, i2].
                if (items.isEmpty()) {
                    items = other.items;
                    bitField0 &= ~1;
                } else {
                    if ((bitField0 & 1) != 1) {
                        items = new ArrayList<>(items);
                        bitField0 |= 1;
                    }
                    items.addAll(other.items);
                }
            }
            // The builder's unknown fields in a are combined with the other's through g, even when
            // other has no items.
            a = a.g(other.unknownFields);
        }

        public final void readFrom(ck.d_2 input, ck.e_2 extensionRegistry) {
            try {
                MessageList partial = null;
                MessageList parsed;
                try {
                    try {
                        // lets the catch below name the checked exception
                        if (false) {
                            throw (InvalidProtocolBufferException) null;
                        }
                        parsed = new MessageList(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        partial = (MessageList) e.a;
                        throw e;
                    }
                } catch (Throwable e) {
                    // Whatever was parsed before the failure is merged into the builder before the
                    // exception is rethrown.
                    if (partial != null) {
                        mergeFrom(partial);
                    }
                    throw e;
                }
                mergeFrom(parsed);
            } catch (Throwable undeclared) {
                throw rethrow(undeclared);
            }
        }

        // Throws a checked exception without declaring it.
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }
}
