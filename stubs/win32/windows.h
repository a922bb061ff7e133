/* Stand-in for the Windows SDK's windows.h, for building the native library off Windows: only the
 * types, constants and event log and computer-name functions that src/main/native uses. win32.c
 * beside it implements them. */
#ifndef DALSARO_STUB_WINDOWS_H
#define DALSARO_STUB_WINDOWS_H

typedef void *HANDLE;
typedef int BOOL;
typedef unsigned short WORD;
typedef unsigned int DWORD;
typedef DWORD *LPDWORD;
typedef char *LPSTR;
typedef const char *LPCSTR;
typedef void *PSID;
typedef void *LPVOID;

#define EVENTLOG_ERROR_TYPE 0x0001
#define EVENTLOG_WARNING_TYPE 0x0002
#define EVENTLOG_INFORMATION_TYPE 0x0004

HANDLE RegisterEventSourceA(LPCSTR lpUNCServerName, LPCSTR lpSourceName);
BOOL ReportEventA(HANDLE hEventLog, WORD wType, WORD wCategory, DWORD dwEventID, PSID lpUserSid,
	WORD wNumStrings, DWORD dwDataSize, LPCSTR *lpStrings, LPVOID lpRawData);
BOOL DeregisterEventSource(HANDLE hEventLog);
BOOL GetComputerNameA(LPSTR lpBuffer, LPDWORD nSize);

#endif
