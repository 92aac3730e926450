<!DOCTYPE html>
<html>
<head><meta charset="utf-8"><title>3-D Secure</title></head>
<body onload="document.getElementById('threeds').submit();">
<form method="POST" action="${redirectUrl}" id="threeds">
<input type="hidden" name="JWT" value="${JWT}" />
<input type="hidden" name="BIN" value="${cardNo}" />
<input type="hidden" name="MD" value="${MD}" />
</form>
</body>
</html>
