// Stand-in for the maker's relay SDK (com.selnolix.yimultiscreenserver.sdk), which cannot be had:
// the controlling phone as the relay server describes it. The app reads none of its fields.
package com.selnolix.yimultiscreenserver.sdk.vo.device

class ControllerDeviceVO
