// Page side of the app view's file save (larepass-file:// protocol, see FileSaver).
// The app replaces __LAREPASS_ENTRANCE__ with the entrance URL as a JSON string. The page saves a
// Blob with window.__larepassSaveFile(blob, filename), which resolves to the final status
// ("saved", "cancelled", "failed" or "busy"); links with a download attribute are saved the same way.
(function () {
  if (window.__larepassFileSaveInstalled) return;
  var entrance = __LAREPASS_ENTRANCE__;
  try {
    if (location.origin !== new URL(entrance).origin) return;
  } catch (e) {
    return;
  }
  window.__larepassFileSaveInstalled = true;

  var CHUNK = 49152;
  var pending = {};
  var channel = window.__larepassFileTransfer;

  function send(url) {
    if (channel && typeof channel.postMessage === 'function') {
      channel.postMessage(url);
    } else {
      location.href = url;
    }
  }

  // Replies are [id, status, offset]: through the message channel, or as a call of
  // window.__larepassFileSave(id, status, offset).
  function onReply(id, status, offset) {
    var transfer = pending[id];
    if (transfer) transfer(status, Number(offset) || 0);
  }
  window.__larepassFileSave = onReply;
  if (channel) {
    channel.onmessage = function (event) {
      try {
        var reply = JSON.parse(event.data);
        onReply(reply[0], reply[1], reply[2]);
      } catch (e) {}
    };
  }

  function base64(blob) {
    return new Promise(function (resolve, reject) {
      var reader = new FileReader();
      reader.onload = function () {
        var url = String(reader.result);
        resolve(url.slice(url.indexOf(',') + 1));
      };
      reader.onerror = function () { reject(reader.error); };
      reader.readAsDataURL(blob);
    });
  }

  function save(blob, filename) {
    return new Promise(function (resolve) {
      var id = 'f' + Date.now().toString(36) + '-' + Math.random().toString(36).slice(2, 10);
      var size = blob.size;
      var type = /^[A-Za-z0-9!#$&^_.+-]+\/[A-Za-z0-9!#$&^_.+-]+$/.test(blob.type || '')
        ? blob.type : 'application/octet-stream';
      var name = String(filename || '').replace(/[\\\/:\x00-\x1f\x7f]/g, '_').slice(0, 256);
      if (!name.trim() || name === '.' || name === '..') name = 'download';
      pending[id] = function (status, offset) {
        if (status !== 'next') {
          delete pending[id];
          resolve(status);
        } else if (offset >= size) {
          send('larepass-file://finish/' + id);
        } else {
          base64(blob.slice(offset, Math.min(size, offset + CHUNK))).then(function (data) {
            send('larepass-file://chunk/' + id + '?offset=' + offset + '#' + data);
          }, function () {
            send('larepass-file://error/' + id);
          });
        }
      };
      send('larepass-file://begin/' + id + '?filename=' + encodeURIComponent(name)
        + '&type=' + encodeURIComponent(type) + '&size=' + size + '&chunkSize=' + CHUNK);
    });
  }
  window.__larepassSaveFile = save;

  document.addEventListener('click', function (event) {
    var link = event.target && event.target.closest ? event.target.closest('a[download]') : null;
    if (!link || !link.href) return;
    var href = link.href;
    if (!/^(blob:|data:)/.test(href) && href.indexOf(location.origin + '/') !== 0) return;
    event.preventDefault();
    var name = link.getAttribute('download') || decodeURIComponent(href.split(/[?#]/)[0].split('/').pop() || '');
    fetch(href).then(function (response) { return response.blob(); })
      .then(function (blob) { return save(blob, name); })
      .catch(function () {});
  }, true);
})();
