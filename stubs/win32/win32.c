/* Stand-in for the Windows event log and computer-name calls, for building and testing the native
 * library off Windows. An event becomes one tab-separated line (source, event type, category, event
 * id, message) appended to the file named by DALSARO_EVENTLOG_FILE, or written to stderr when it is
 * unset. The computer name is this machine's host name. */
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <unistd.h>
#include "windows.h"

/* The Java side keeps a handle in an int, so a handle is a slot number from 1, not a pointer. */
#define MAX_SOURCES 64

typedef struct EventSource {
	char *server;
	char *source;
} EventSource;

static EventSource sSources[MAX_SOURCES];

static EventSource *lookup(HANDLE hEventLog)
{
	intptr_t slot = (intptr_t)hEventLog - 1;
	if (slot < 0 || slot >= MAX_SOURCES || sSources[slot].source == NULL)
		return NULL;
	return &sSources[slot];
}

HANDLE RegisterEventSourceA(LPCSTR lpUNCServerName, LPCSTR lpSourceName)
{
	intptr_t slot;
	for (slot = 0; slot < MAX_SOURCES; slot++) {
		if (sSources[slot].source == NULL) {
			sSources[slot].server = (lpUNCServerName != NULL) ? strdup(lpUNCServerName) : NULL;
			sSources[slot].source = strdup(lpSourceName);
			return (HANDLE)(slot + 1);
		}
	}
	return NULL;
}

BOOL ReportEventA(HANDLE hEventLog, WORD wType, WORD wCategory, DWORD dwEventID, PSID lpUserSid,
	WORD wNumStrings, DWORD dwDataSize, LPCSTR *lpStrings, LPVOID lpRawData)
{
	EventSource *es = lookup(hEventLog);
	const char *path = getenv("DALSARO_EVENTLOG_FILE");
	FILE *out;
	WORD i;
	if (es == NULL)
		return 0;
	out = (path != NULL) ? fopen(path, "a") : stderr;
	if (out == NULL)
		return 0;
	fprintf(out, "%s\t%u\t%u\t%u\t", es->source, wType, wCategory, dwEventID);
	for (i = 0; i < wNumStrings; i++)
		fprintf(out, "%s%s", (i > 0) ? " " : "", lpStrings[i]);
	fputc('\n', out);
	if (out != stderr)
		fclose(out);
	return 1;
}

BOOL DeregisterEventSource(HANDLE hEventLog)
{
	EventSource *es = lookup(hEventLog);
	if (es == NULL)
		return 0;
	free(es->server);
	free(es->source);
	es->server = NULL;
	es->source = NULL;
	return 1;
}

BOOL GetComputerNameA(LPSTR lpBuffer, LPDWORD nSize)
{
	if (gethostname(lpBuffer, *nSize) != 0)
		return 0;
	lpBuffer[*nSize - 1] = '\0';
	*nSize = (DWORD)strlen(lpBuffer);
	return 1;
}
