@file:JvmName("ProtobufContextAccess")

package com.google.firebase.encoders.proto

import com.google.firebase.encoders.ObjectEncoder
import com.google.firebase.encoders.ObjectEncoderContext
import com.google.firebase.encoders.ValueEncoder
import java.io.OutputStream

// ProtobufDataEncoderContext's constructor is package-private in firebase-encoders-proto; this
// builds it for app.delegate.MultiTaskDelegate's encode.
fun newProtobufEncoderContext(
    stream: OutputStream,
    objectEncoders: Map<Class<*>, ObjectEncoder<*>>,
    valueEncoders: Map<Class<*>, ValueEncoder<*>>,
    fallbackEncoder: ObjectEncoder<Any>
): ObjectEncoderContext = ProtobufDataEncoderContext(stream, objectEncoders, valueEncoders, fallbackEncoder)
