/*
 * Rebuilds one object from a Parcel, choosing the class by the type value fixed at construction.
 * Most branches decode a bounded sequence of fields. They take an end position from
 * ParcelFieldReader.validateHeader, read an int header per field, and let the header's field id
 * pick a typed ParcelFieldReader call or skipField. They then call ensureAtEnd with the same end
 * and pass the collected locals to the target constructor. Six branches instead read one plain
 * string and hand it to a fromString parser. newArray repeats the same type-to-class mapping for
 * arrays.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;

import com.google.android.gms.fido.common.Transport;

import java.util.ArrayList;

import app.bytes.ImmutableBytes;
import app.push2.ParcelFieldReader;

/**
 * Creator for several parcelable types, chosen by {@code type}. Each field header
 * carries the field id in its low 16 bits; unknown ids are skipped.
 */
public final class ParcelCreatorDispatcher implements Parcelable.Creator {
    /**
     * Selects the type for both createFromParcel and newArray. Values 0 to 28 each have a branch;
     * any other value, including a negative one, takes the default branch and produces
     * AssertionResponse.
     */
    public final int type;

    /**
     * Any int is accepted without checks, and since type is final, one dispatcher instance always
     * decodes the same class for its whole life.
     */
    public ParcelCreatorDispatcher(int type) {
        this.type = type;
    }

    /**
     * The structured branches share one shape. Locals start at false, 0 or null and keep that
     * value if their id never appears. If an id appears twice, the later read overwrites the
     * earlier one. The constructor is only called after ensureAtEnd has run with the same end that
     * bounded the loop, so a failure there stops the object from being built.
     */
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Each branch returns directly, so no case falls through into the next one.
        switch (this.type) {
            case 0: {
                // Cases 0, 13, 17, 19 and 21 read a single plain string with no field headers.
                // Here the string goes to fromString as read, including null.
                String readString = parcel.readString();
                try {
                    return ParsedToken.fromString(readString);
                } catch (TokenException e) {
                    // Parcelable.Creator.createFromParcel declares no checked exceptions, so the
                    // parser's checked exception is wrapped in an unchecked RuntimeException that
                    // keeps it as the cause.
                    throw new RuntimeException(e);
                }
            }
            case 1: {
                // The loop below keeps reading headers while dataPosition is below this end value,
                // so every field is taken from inside this one structure.
                int end = ParcelFieldReader.validateHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    // Casting the int header to char keeps its low 16 bits as an unsigned value.
                    // For example, header 0x00040001 yields 1, whatever the upper half holds.
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        value = ParcelFieldReader.readBoolean(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                // If field 1 is absent, FlagData is built with false.
                return new FlagData(value);
            }
            case 2: {
                int end = ParcelFieldReader.validateHeader(parcel);
                // This stays 0 when field 1 is absent, so a missing field and an explicit zero
                // produce the same LongData.
                long value = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        value = ParcelFieldReader.readLong(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new LongData(value);
            }
            // This has the same single-boolean layout as cases 1, 4, 20 and 26; only the class
            // that receives the value differs.
            case 3: {
                int end = ParcelFieldReader.validateHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        value = ParcelFieldReader.readBoolean(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new ToggleData(value);
            }
            // This is identical to case 3 apart from building BooleanData.
            case 4: {
                int end = ParcelFieldReader.validateHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        value = ParcelFieldReader.readBoolean(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new BooleanData(value);
            }
            // Field 1 is a string; when it is missing, TextData receives null.
            case 5: {
                int end = ParcelFieldReader.validateHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        text = ParcelFieldReader.readString(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new TextData(text);
            }
            // Ids 1 to 3 are byte arrays and id 4 is an int, and the constructor takes all four in
            // id order.
            case 6: {
                int end = ParcelFieldReader.validateHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                int number = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        firstBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId == 2) {
                        secondBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId == 3) {
                        thirdBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        number = ParcelFieldReader.readInt(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                // Each array that was read is passed to ImmutableBytes.copyOf with its full
                // length. An array that never appeared stays null rather than becoming an empty
                // value.
                return new KeyMaterialData(firstBytes == null ? null : ImmutableBytes.copyOf(firstBytes, firstBytes.length), secondBytes == null ? null : ImmutableBytes.copyOf(secondBytes, secondBytes.length), thirdBytes != null ? ImmutableBytes.copyOf(thirdBytes, thirdBytes.length) : null, number);
            }
            case 7: {
                int end = ParcelFieldReader.validateHeader(parcel);
                byte[][] arrays = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        // This branch decodes field 1 by hand instead of through a reader helper.
                        // readSize gives the payload length, and the position taken right after it
                        // marks where the payload starts.
                        int size = ParcelFieldReader.readSize(header, parcel);
                        int dataPosition = parcel.dataPosition();
                        // A zero size stands for a null array of arrays, so no count is read in
                        // that case.
                        if (size != 0) {
                            // The count comes from the payload itself. A negative count makes the
                            // allocation on the next line throw NegativeArraySizeException.
                            int count = parcel.readInt();
                            byte[][] readArrays = new byte[count][];
                            for (int index = 0; index < count; index++) {
                                readArrays[index] = parcel.createByteArray();
                            }
                            // The position jumps to the start plus size, not to wherever the
                            // element reads stopped. For example, size 40 starting at position 100
                            // resumes header reading at 140.
                            parcel.setDataPosition(dataPosition + size);
                            arrays = readArrays;
                        } else {
                            // A later zero-size field 1 resets an earlier non-null result back to
                            // null.
                            arrays = null;
                        }
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new ByteArraysData(arrays);
            }
            // Ids run from 2 to 14, and the thirteen locals feed the constructor in that id order.
            // Id 1 has no case here, so the default branch skips it like any unknown id.
            case 8: {
                int end = ParcelFieldReader.validateHeader(parcel);
                RelyingPartyEntity relyingParty = null;
                UserEntity user = null;
                byte[] bytes = null;
                ArrayList entries = null;
                Double doubleValue = null;
                ArrayList transports = null;
                SelectionCriteria selectionCriteria = null;
                Integer number = null;
                TokenBinding tokenBinding = null;
                String firstString = null;
                AuthenticationExtensions extensions = null;
                String secondString = null;
                ResultReceiver resultReceiver = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            // readParcelable gets the nested type's CREATOR, which decodes the
                            // nested object.
                            relyingParty = (RelyingPartyEntity) ParcelFieldReader.readParcelable(parcel, header, RelyingPartyEntity.CREATOR);
                            break;
                        case 3:
                            user = (UserEntity) ParcelFieldReader.readParcelable(parcel, header, UserEntity.CREATOR);
                            break;
                        case 4:
                            // These bytes go to the constructor as read, without ImmutableBytes
                            // wrapping.
                            bytes = ParcelFieldReader.readByteArray(header, parcel);
                            break;
                        case 5:
                            // readTypedList builds each element with CredentialParameters.CREATOR and
                            // returns a raw ArrayList.
                            entries = ParcelFieldReader.readTypedList(parcel, header, CredentialParameters.CREATOR);
                            break;
                        case 6:
                            // For a size of 0 the Double stays null. Any other size must pass
                            // requireSize against 8, the byte width of a double, before readDouble
                            // runs.
                            int size = ParcelFieldReader.readSize(header, parcel);
                            if (size == 0) {
                                doubleValue = null;
                                break;
                            } else {
                                ParcelFieldReader.requireSize(parcel, size, 8);
                                doubleValue = Double.valueOf(parcel.readDouble());
                                break;
                            }
                        case 7:
                            // Elements of this list are built by CredentialDescriptor.CREATOR.
                            transports = ParcelFieldReader.readTypedList(parcel, header, CredentialDescriptor.CREATOR);
                            break;
                        case 8:
                            selectionCriteria = (SelectionCriteria) ParcelFieldReader.readParcelable(parcel, header, SelectionCriteria.CREATOR);
                            break;
                        case 9:
                            // readIntegerObject yields an Integer, so an absent id 9 leaves number
                            // null, unlike the int locals defaulting to 0 in other branches.
                            number = ParcelFieldReader.readIntegerObject(header, parcel);
                            break;
                        case 10:
                            tokenBinding = (TokenBinding) ParcelFieldReader.readParcelable(parcel, header, TokenBinding.CREATOR);
                            break;
                        case 11:
                            firstString = ParcelFieldReader.readString(header, parcel);
                            break;
                        case 12:
                            extensions = (AuthenticationExtensions) ParcelFieldReader.readParcelable(parcel, header, AuthenticationExtensions.CREATOR);
                            break;
                        case 13:
                            secondString = ParcelFieldReader.readString(header, parcel);
                            break;
                        case 14:
                            // Here the Android platform's own ResultReceiver.CREATOR rebuilds the
                            // receiver.
                            resultReceiver = (ResultReceiver) ParcelFieldReader.readParcelable(parcel, header, ResultReceiver.CREATOR);
                            break;
                        default:
                            ParcelFieldReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new CredentialCreationOptions(relyingParty, user, bytes, entries, doubleValue, transports, selectionCriteria, number, tokenBinding, firstString, extensions, secondString, resultReceiver);
            }
            // Ids 1 to 8 fill the eight locals, which the constructor takes in id order.
            // Attestation, assertion and error responses (ids 4 to 6) are read independently, so a
            // parcel may carry any number of them, including none.
            case 9: {
                int end = ParcelFieldReader.validateHeader(parcel);
                String firstString = null;
                String secondString = null;
                byte[] bytes = null;
                AttestationResponse attestationResponse = null;
                AssertionResponse assertionResponse = null;
                ErrorResponse errorResponse = null;
                ClientExtensionOutputs extensionOutputs = null;
                String thirdString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 1:
                            firstString = ParcelFieldReader.readString(header, parcel);
                            break;
                        case 2:
                            secondString = ParcelFieldReader.readString(header, parcel);
                            break;
                        case 3:
                            bytes = ParcelFieldReader.readByteArray(header, parcel);
                            break;
                        case 4:
                            attestationResponse = (AttestationResponse) ParcelFieldReader.readParcelable(parcel, header, AttestationResponse.CREATOR);
                            break;
                        case 5:
                            // AssertionResponse.CREATOR is used for id 5; a dispatcher whose type
                            // is outside 0 to 28 decodes that same class in the default branch.
                            assertionResponse = (AssertionResponse) ParcelFieldReader.readParcelable(parcel, header, AssertionResponse.CREATOR);
                            break;
                        case 6:
                            errorResponse = (ErrorResponse) ParcelFieldReader.readParcelable(parcel, header, ErrorResponse.CREATOR);
                            break;
                        case 7:
                            extensionOutputs = (ClientExtensionOutputs) ParcelFieldReader.readParcelable(parcel, header, ClientExtensionOutputs.CREATOR);
                            break;
                        case 8:
                            thirdString = ParcelFieldReader.readString(header, parcel);
                            break;
                        case 9:
                            // read and discarded
                            ParcelFieldReader.readString(header, parcel);
                            break;
                        default:
                            ParcelFieldReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new PublicKeyCredential(firstString, secondString, bytes, attestationResponse, assertionResponse, errorResponse, extensionOutputs, thirdString);
            }
            // Ids 2, 3 and 4 map to name, bytes and transports; id 1 falls to skipField.
            case 10: {
                int end = ParcelFieldReader.validateHeader(parcel);
                String name = null;
                byte[] bytes = null;
                ArrayList transports = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        name = ParcelFieldReader.readString(header, parcel);
                    } else if (fieldId == 3) {
                        bytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        // Elements come from Transport.CREATOR in the FIDO common library, so the
                        // list holds that library's Transport values.
                        transports = ParcelFieldReader.readTypedList(parcel, header, Transport.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new CredentialDescriptor(name, bytes, transports);
            }
            // Id 2 fills text and id 3 fills number, and the constructor receives them in that id
            // order. number is an Integer, so an absent id 3 leaves null rather than 0.
            case 11: {
                int end = ParcelFieldReader.validateHeader(parcel);
                Integer number = null;
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        text = ParcelFieldReader.readString(header, parcel);
                    } else if (fieldId != 3) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        number = ParcelFieldReader.readIntegerObject(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new CredentialParameters(text, number);
            }
            // Three strings at ids 2, 3 and 4 are passed to the constructor in that order; any of
            // them can be null.
            case 12: {
                int end = ParcelFieldReader.validateHeader(parcel);
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        firstString = ParcelFieldReader.readString(header, parcel);
                    } else if (fieldId == 3) {
                        secondString = ParcelFieldReader.readString(header, parcel);
                    } else if (fieldId != 4) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        thirdString = ParcelFieldReader.readString(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new RelyingPartyEntity(firstString, secondString, thirdString);
            }
            case 13: {
                // This is the same plain-string parse as case 0, with ParsedCode as the parser.
                String readString = parcel.readString();
                try {
                    return ParsedCode.fromString(readString);
                } catch (ParsedCodeException e) {
                    throw new RuntimeException(e);
                }
            }
            // Id 2 holds bytes and ids 3 to 5 hold strings. Unlike cases 6, 27 and 28, the array
            // goes to the constructor as read, without ImmutableBytes.copyOf.
            case 14: {
                int end = ParcelFieldReader.validateHeader(parcel);
                byte[] bytes = null;
                String firstString = null;
                String secondString = null;
                String thirdString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        bytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId == 3) {
                        firstString = ParcelFieldReader.readString(header, parcel);
                    } else if (fieldId == 4) {
                        secondString = ParcelFieldReader.readString(header, parcel);
                    } else if (fieldId != 5) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        thirdString = ParcelFieldReader.readString(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new UserEntity(bytes, firstString, secondString, thirdString);
            }
            case 15: {
                String readString = parcel.readString();
                try {
                    // This is the only parse branch that turns a null string into the empty string
                    // first, so Config.fromString never receives null from here.
                    return Config.fromString(readString == null ? "" : readString);
                } catch (ConfigException e) {
                    throw new RuntimeException(e);
                }
            }
            // This has the same single-string layout as case 5, but builds ChannelData.
            case 16: {
                int end = ParcelFieldReader.validateHeader(parcel);
                String text = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        text = ParcelFieldReader.readString(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new ChannelData(text);
            }
            case 17: {
                String readString = parcel.readString();
                try {
                    // This is the same plain-string parse as case 0, with ParsedSignature as the
                    // parser.
                    return ParsedSignature.fromString(readString);
                } catch (ParsedSignatureException e) {
                    throw new RuntimeException(e);
                }
            }
            // Id 2 becomes the first constructor argument and id 3 the second; id 1 is skipped.
            case 18: {
                int end = ParcelFieldReader.validateHeader(parcel);
                String firstString = null;
                String secondString = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        firstString = ParcelFieldReader.readString(header, parcel);
                    } else if (fieldId != 3) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        secondString = ParcelFieldReader.readString(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new TokenBinding(firstString, secondString);
            }
            case 19: {
                String readString = parcel.readString();
                try {
                    // This is the same plain-string parse as case 0, with ParsedKey as the parser.
                    return ParsedKey.fromString(readString);
                } catch (KeyParseException e) {
                    throw new RuntimeException(e);
                }
            }
            // Field 1 is a boolean defaulting to false; only the built class, EnabledData, differs
            // from case 1.
            case 20: {
                int end = ParcelFieldReader.validateHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        value = ParcelFieldReader.readBoolean(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new EnabledData(value);
            }
            case 21: {
                String readString = parcel.readString();
                try {
                    // This is the same plain-string parse as case 0, with ParsedEvent as the
                    // parser.
                    return ParsedEvent.fromString(readString);
                } catch (ParsedEventException e) {
                    throw new RuntimeException(e);
                }
            }
            // A missing id 1 leaves the list null, not empty, and UvmEntries receives that null.
            case 22: {
                int end = ParcelFieldReader.validateHeader(parcel);
                ArrayList versions = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        // Elements are UvmEntry objects, decoded through UvmEntry.CREATOR.
                        versions = ParcelFieldReader.readTypedList(parcel, header, UvmEntry.CREATOR);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new UvmEntries(versions);
            }
            // Id 1 is kept as a full int, while ids 2 and 3 are narrowed to short. The constructor
            // takes the three values in id order.
            case 23: {
                int end = ParcelFieldReader.validateHeader(parcel);
                int number = 0;
                short firstShort = 0;
                short secondShort = 0;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId != 1) {
                        if (fieldId != 2) {
                            if (fieldId != 3) {
                                ParcelFieldReader.skipField(header, parcel);
                            } else {
                                // requireFieldSize with 4 checks that the field holds a single
                                // int-width value before readInt consumes it.
                                ParcelFieldReader.requireFieldSize(parcel, header, 4);
                                // The narrowing cast keeps only the low 16 bits, so 70000 becomes
                                // 4464 and 40000 becomes -25536.
                                secondShort = (short) parcel.readInt();
                            }
                        } else {
                            ParcelFieldReader.requireFieldSize(parcel, header, 4);
                            firstShort = (short) parcel.readInt();
                        }
                    } else {
                        // readInt keeps the whole 32-bit value, with no narrowing as for ids 2 and
                        // 3.
                        number = ParcelFieldReader.readInt(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new UvmEntry(number, firstShort, secondShort);
            }
            // Every field here is optional, and each nested object comes from its own type's
            // CREATOR, so any subset may be null in the result.
            case 24: {
                int end = ParcelFieldReader.validateHeader(parcel);
                String text = null;
                KeyOutputs keyOutputs = null;
                CredentialProperties credentialProperties = null;
                ScopeData scopeData = null;
                UvmEntries uvmEntries = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    // Field ids 1 to 5 map to uvmEntries, keyOutputs, credentialProperties, scopeData
                    // and text, and the constructor takes them in that id order.
                    if (fieldId == 1) {
                        uvmEntries = (UvmEntries) ParcelFieldReader.readParcelable(parcel, header, UvmEntries.CREATOR);
                    } else if (fieldId == 2) {
                        keyOutputs = (KeyOutputs) ParcelFieldReader.readParcelable(parcel, header, KeyOutputs.CREATOR);
                    } else if (fieldId == 3) {
                        credentialProperties = (CredentialProperties) ParcelFieldReader.readParcelable(parcel, header, CredentialProperties.CREATOR);
                    } else if (fieldId == 4) {
                        scopeData = (ScopeData) ParcelFieldReader.readParcelable(parcel, header, ScopeData.CREATOR);
                    } else if (fieldId != 5) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        text = ParcelFieldReader.readString(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new ClientExtensionOutputs(uvmEntries, keyOutputs, credentialProperties, scopeData, text);
            }
            // Twelve locals for ids 2 to 13 go to the constructor in id order, and id 1 falls to
            // skipField. Each nested value is decoded by the CREATOR of a type that this
            // dispatcher also handles by type number.
            case 25: {
                int end = ParcelFieldReader.validateHeader(parcel);
                OptionsData optionsData = null;
                ExtraData extraData = null;
                EnabledData enabledData = null;
                FlagData flagData = null;
                LongData longData = null;
                ToggleData toggleData = null;
                AuxiliaryData auxiliaryData = null;
                TextData textData = null;
                BooleanData booleanData = null;
                ByteArraysData byteArraysData = null;
                ChannelData channelData = null;
                KeyMaterialData keyMaterialData = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch ((char) header) {
                        case 2:
                            optionsData = (OptionsData) ParcelFieldReader.readParcelable(parcel, header, OptionsData.CREATOR);
                            break;
                        case 3:
                            extraData = (ExtraData) ParcelFieldReader.readParcelable(parcel, header, ExtraData.CREATOR);
                            break;
                        case 4:
                            enabledData = (EnabledData) ParcelFieldReader.readParcelable(parcel, header, EnabledData.CREATOR);
                            break;
                        case 5:
                            flagData = (FlagData) ParcelFieldReader.readParcelable(parcel, header, FlagData.CREATOR);
                            break;
                        case 6:
                            longData = (LongData) ParcelFieldReader.readParcelable(parcel, header, LongData.CREATOR);
                            break;
                        case 7:
                            toggleData = (ToggleData) ParcelFieldReader.readParcelable(parcel, header, ToggleData.CREATOR);
                            break;
                        case 8:
                            auxiliaryData = (AuxiliaryData) ParcelFieldReader.readParcelable(parcel, header, AuxiliaryData.CREATOR);
                            break;
                        case 9:
                            textData = (TextData) ParcelFieldReader.readParcelable(parcel, header, TextData.CREATOR);
                            break;
                        case 10:
                            booleanData = (BooleanData) ParcelFieldReader.readParcelable(parcel, header, BooleanData.CREATOR);
                            break;
                        case 11:
                            byteArraysData = (ByteArraysData) ParcelFieldReader.readParcelable(parcel, header, ByteArraysData.CREATOR);
                            break;
                        case 12:
                            channelData = (ChannelData) ParcelFieldReader.readParcelable(parcel, header, ChannelData.CREATOR);
                            break;
                        case 13:
                            keyMaterialData = (KeyMaterialData) ParcelFieldReader.readParcelable(parcel, header, KeyMaterialData.CREATOR);
                            break;
                        default:
                            ParcelFieldReader.skipField(header, parcel);
                            break;
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new AuthenticationExtensions(optionsData, extraData, enabledData, flagData, longData, toggleData, auxiliaryData, textData, booleanData, byteArraysData, channelData, keyMaterialData);
            }
            // A single boolean at id 1, defaulting to false, becomes CredentialProperties.
            case 26: {
                int end = ParcelFieldReader.validateHeader(parcel);
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    if (((char) header) != 1) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        value = ParcelFieldReader.readBoolean(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new CredentialProperties(value);
            }
            // Ids 1 and 2 are byte arrays passed in id order, and both are optional.
            case 27: {
                int end = ParcelFieldReader.validateHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        firstBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId != 2) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        secondBytes = ParcelFieldReader.readByteArray(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                // Non-null arrays go through ImmutableBytes.copyOf with their full length, and
                // missing ones stay null, as in case 6.
                return new KeyOutputs(firstBytes == null ? null : ImmutableBytes.copyOf(firstBytes, firstBytes.length), secondBytes != null ? ImmutableBytes.copyOf(secondBytes, secondBytes.length) : null);
            }
            // Id 1 is a boolean and id 2 is bytes, and the constructor takes the boolean first. A
            // missing id 2 gives a null bytes argument.
            case 28: {
                int end = ParcelFieldReader.validateHeader(parcel);
                byte[] bytes = null;
                boolean value = false;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 1) {
                        value = ParcelFieldReader.readBoolean(header, parcel);
                    } else if (fieldId != 2) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        bytes = ParcelFieldReader.readByteArray(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new ScopeData(value, bytes != null ? ImmutableBytes.copyOf(bytes, bytes.length) : null);
            }
            // Ids 2 to 6 are five byte arrays handed to AssertionResponse raw, in id order, with
            // no ImmutableBytes wrapping; id 1 is skipped.
            default: {
                int end = ParcelFieldReader.validateHeader(parcel);
                byte[] firstBytes = null;
                byte[] secondBytes = null;
                byte[] thirdBytes = null;
                byte[] fourthBytes = null;
                byte[] fifthBytes = null;
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    char fieldId = (char) header;
                    if (fieldId == 2) {
                        firstBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId == 3) {
                        secondBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId == 4) {
                        thirdBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId == 5) {
                        fourthBytes = ParcelFieldReader.readByteArray(header, parcel);
                    } else if (fieldId != 6) {
                        ParcelFieldReader.skipField(header, parcel);
                    } else {
                        fifthBytes = ParcelFieldReader.readByteArray(header, parcel);
                    }
                }
                ParcelFieldReader.ensureAtEnd(end, parcel);
                return new AssertionResponse(firstBytes, secondBytes, thirdBytes, fourthBytes, fifthBytes);
            }
        }
    }

    /**
     * This must mirror the type mapping in createFromParcel, including the default to
     * AssertionResponse, so each array holds the class that createFromParcel returns. The
     * elements start as null.
     */
    @Override
    public final Object[] newArray(int size) {
        // size goes straight into each array allocation, so a negative size throws
        // NegativeArraySizeException whatever the type.
        switch (this.type) {
            case 0:
                return new ParsedToken[size];
            case 1:
                return new FlagData[size];
            case 2:
                return new LongData[size];
            case 3:
                return new ToggleData[size];
            case 4:
                return new BooleanData[size];
            case 5:
                return new TextData[size];
            case 6:
                return new KeyMaterialData[size];
            case 7:
                return new ByteArraysData[size];
            case 8:
                return new CredentialCreationOptions[size];
            case 9:
                return new PublicKeyCredential[size];
            case 10:
                return new CredentialDescriptor[size];
            case 11:
                return new CredentialParameters[size];
            case 12:
                return new RelyingPartyEntity[size];
            case 13:
                return new ParsedCode[size];
            case 14:
                return new UserEntity[size];
            case 15:
                return new Config[size];
            case 16:
                return new ChannelData[size];
            case 17:
                return new ParsedSignature[size];
            case 18:
                return new TokenBinding[size];
            case 19:
                return new ParsedKey[size];
            case 20:
                return new EnabledData[size];
            case 21:
                return new ParsedEvent[size];
            case 22:
                return new UvmEntries[size];
            case 23:
                return new UvmEntry[size];
            case 24:
                return new ClientExtensionOutputs[size];
            case 25:
                return new AuthenticationExtensions[size];
            case 26:
                return new CredentialProperties[size];
            case 27:
                return new KeyOutputs[size];
            case 28:
                return new ScopeData[size];
            default:
                return new AssertionResponse[size];
        }
    }
}
