/*
 * Stand-in for the game's native library (libgame.so). It implements the one native method of
 * GameDispatcher and logs each message from Java through android.util.Log, tag "game", as
 * "<id> <msg>".
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_bravavo_game_GameDispatcher_postMsgFromJava(JNIEnv *env,
		jclass cls, jstring strMsgID, jstring strMsg)
{
	const char *id = (*env)->GetStringUTFChars(env, strMsgID, NULL);
	const char *msg = (*env)->GetStringUTFChars(env, strMsg, NULL);
	size_t idLen = strlen(id), msgLen = strlen(msg);
	char *line = malloc(idLen + msgLen + 2);
	memcpy(line, id, idLen);
	line[idLen] = ' ';
	memcpy(line + idLen + 1, msg, msgLen + 1);
	(*env)->ReleaseStringUTFChars(env, strMsgID, id);
	(*env)->ReleaseStringUTFChars(env, strMsg, msg);

	jclass log = (*env)->FindClass(env, "android/util/Log");
	jmethodID info = (*env)->GetStaticMethodID(env, log, "i",
			"(Ljava/lang/String;Ljava/lang/String;)I");
	jstring tag = (*env)->NewStringUTF(env, "game");
	jstring text = (*env)->NewStringUTF(env, line);
	free(line);
	(*env)->CallStaticIntMethod(env, log, info, tag, text);
}
