package com.selredex.mobile.feature.directdeposit.ui
