// 页面共用：取输入框的值，显示提示
function v(id) { return document.getElementById(id).value; }
function say(msg) { document.getElementById('msg').innerText = msg || ''; }
