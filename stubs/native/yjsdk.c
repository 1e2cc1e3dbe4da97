/* Stand-in for the native library "YJSdk" (libYJSdk.so) behind com.sdk.code.YJSDK's JNI methods.
   A reversible byte transform: each byte is XORed with a key that rolls with its position.
   The SDK server stand-in (stubs/server/SdkServer.java) applies the same transform. */
#include <jni.h>
static jbyteArray transform(JNIEnv *env, jbyteArray in) {
  jsize n = (*env)->GetArrayLength(env, in);
  jbyteArray out = (*env)->NewByteArray(env, n);
  jbyte *b = (*env)->GetByteArrayElements(env, in, NULL);
  for (jsize i = 0; i < n; i++) b[i] ^= (jbyte) (0x5a + i * 7);
  (*env)->SetByteArrayRegion(env, out, 0, n, b);
  (*env)->ReleaseByteArrayElements(env, in, b, JNI_ABORT);
  return out;
}
JNIEXPORT jbyteArray JNICALL Java_com_sdk_code_YJSDK_YJEncode(JNIEnv *env, jclass c, jbyteArray in) { return transform(env, in); }
JNIEXPORT jbyteArray JNICALL Java_com_sdk_code_YJSDK_YJDecode(JNIEnv *env, jclass c, jbyteArray in) { return transform(env, in); }
