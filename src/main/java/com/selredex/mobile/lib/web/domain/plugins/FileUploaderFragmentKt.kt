package com.selredex.mobile.lib.web.domain.plugins
