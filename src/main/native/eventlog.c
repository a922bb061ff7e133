/* WindowsEventLogger's and WindowsSystemInformation's native methods: the Win32 event log and
 * computer name. */
#include <jni.h>
#include <stdint.h>
#include <windows.h>

JNIEXPORT jint JNICALL Java_com_dalsaro_logging_WindowsEventLogger_registerEventSource(JNIEnv *env,
	jobject self, jstring server, jstring source, jstring developerModule)
{
	const char *srv = (server != NULL) ? (*env)->GetStringUTFChars(env, server, NULL) : NULL;
	const char *src = (*env)->GetStringUTFChars(env, source, NULL);
	HANDLE handle = (src != NULL) ? RegisterEventSourceA(srv, src) : NULL;
	if (srv != NULL)
		(*env)->ReleaseStringUTFChars(env, server, srv);
	if (src != NULL)
		(*env)->ReleaseStringUTFChars(env, source, src);
	return (jint)(intptr_t)handle;
}

JNIEXPORT void JNICALL Java_com_dalsaro_logging_WindowsEventLogger_reportEvent(JNIEnv *env,
	jobject self, jint handle, jint category, jint level, jint eventId, jstring message)
{
	/* EventLevel values: 0 ERROR, 1 WARNING, 2 INFO, 3 TRACE. */
	WORD type = (level == 0) ? EVENTLOG_ERROR_TYPE
		: (level == 1) ? EVENTLOG_WARNING_TYPE : EVENTLOG_INFORMATION_TYPE;
	const char *msg = (*env)->GetStringUTFChars(env, message, NULL);
	if (msg == NULL)
		return;
	ReportEventA((HANDLE)(intptr_t)handle, type, (WORD)category, (DWORD)eventId, NULL, 1, 0,
		&msg, NULL);
	(*env)->ReleaseStringUTFChars(env, message, msg);
}

JNIEXPORT void JNICALL Java_com_dalsaro_logging_WindowsEventLogger_deregisterEventSource(JNIEnv *env,
	jobject self, jint handle)
{
	DeregisterEventSource((HANDLE)(intptr_t)handle);
}

JNIEXPORT jstring JNICALL Java_com_dalsaro_util_WindowsSystemInformation_getComputerName(JNIEnv *env,
	jobject self)
{
	char name[256];
	DWORD size = sizeof(name);
	if (!GetComputerNameA(name, &size))
		return NULL;
	return (*env)->NewStringUTF(env, name);
}
