/* SyslogHandler's native methods: POSIX syslog. */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <syslog.h>

/* openlog keeps the pointer it is given, so the ident lives until closeLog. */
static char *sIdent = NULL;

JNIEXPORT void JNICALL Java_com_dalsaro_logging_SyslogHandler_openLog(JNIEnv *env, jobject self,
	jstring source, jint facility)
{
	const char *src = (*env)->GetStringUTFChars(env, source, NULL);
	if (src == NULL)
		return;
	free(sIdent);
	sIdent = strdup(src);
	(*env)->ReleaseStringUTFChars(env, source, src);
	/* A facility of 0 opens the log as LOG_USER; any other value is passed on as it is. */
	openlog(sIdent, LOG_PID, facility == 0 ? LOG_USER : facility);
}

JNIEXPORT void JNICALL Java_com_dalsaro_logging_SyslogHandler_logEvent(JNIEnv *env, jobject self,
	jint category, jint level, jint eventId, jstring message)
{
	/* EventLevel values: 0 ERROR, 1 WARNING, 2 INFO, 3 TRACE. */
	static const int priorities[] = { LOG_ERR, LOG_WARNING, LOG_INFO, LOG_DEBUG };
	int priority = (level >= 0 && level < 4) ? priorities[level] : LOG_INFO;
	const char *msg = (*env)->GetStringUTFChars(env, message, NULL);
	if (msg == NULL)
		return;
	syslog(priority, "%s", msg);
	(*env)->ReleaseStringUTFChars(env, message, msg);
}

JNIEXPORT void JNICALL Java_com_dalsaro_logging_SyslogHandler_closeLog(JNIEnv *env, jobject self)
{
	closelog();
	free(sIdent);
	sIdent = NULL;
}
