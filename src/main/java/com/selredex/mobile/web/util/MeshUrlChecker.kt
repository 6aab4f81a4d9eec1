package com.selredex.mobile.web.util
