// Page side of the dictionary window. Messages reach the program through alert(), which the
// window hands to DictionaryController.handleUrl.

function send(cmd) {
	alert(cmd);
}

function utf8_to_b64(s) {
	return window.btoa(unescape(encodeURIComponent(s)));
}

function b64_to_utf8(s) {
	return decodeURIComponent(escape(window.atob(s)));
}

function foraEscape(s) {
	return String(s).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;').replace(/"/g, '&quot;').replace(/'/g, '&#39;');
}

window.onerror = function(message) {
	send('log://' + message);
};

// ---- popup lookup of a clicked word

var foraPopup = null;

function fora_click(event, word) {
	if (event) {
		event.preventDefault();
		event.stopPropagation();
	}
	foraClosePopup();
	var id = new Date().getTime();
	var div = document.createElement('div');
	div.id = 'fora_popup_' + id;
	div.className = 'fora_popup';
	div.setAttribute('data-word', word);
	div.innerHTML = '<i>' + foraEscape(word) + ' ...</i>';
	div.style.left = ((event ? event.pageX : 20) + 4) + 'px';
	div.style.top = ((event ? event.pageY : 20) + 12) + 'px';
	document.body.appendChild(div);
	foraPopup = id;
	send('POPUP_LOOKUP' + id + ',' + word);
}

function foraClosePopup() {
	if (foraPopup == null) {
		return;
	}
	var div = document.getElementById('fora_popup_' + foraPopup);
	if (div) {
		div.parentNode.removeChild(div);
	}
	send('POPUP_CANCEL' + foraPopup);
	foraPopup = null;
}

function POPUP_CONTENT(id, b64) {
	var div = document.getElementById('fora_popup_' + id);
	if (!div) {
		return;
	}
	div.innerHTML = b64_to_utf8(b64) + '<center><button onclick="send(\'POPUP_FTS\' + this.parentNode.parentNode.getAttribute(\'data-word\'));">'
		+ 'Full-Text Search</button></center>';
}

document.addEventListener('click', function(event) {
	if (foraPopup == null) {
		return;
	}
	var div = document.getElementById('fora_popup_' + foraPopup);
	if (div && !div.contains(event.target)) {
		foraClosePopup();
	}
});

// ---- clickable words

function foraWordAt(x, y) {
	var range = document.caretRangeFromPoint ? document.caretRangeFromPoint(x, y) : null;
	if (!range || range.startContainer.nodeType != 3) {
		return null;
	}
	var text = range.startContainer.data;
	var start = range.startOffset, end = range.startOffset;
	var wordChar = /[^\s.,;:!?()\[\]{}"<>\/\\|*+=]/;
	while (start > 0 && wordChar.test(text.charAt(start - 1))) {
		start--;
	}
	while (end < text.length && wordChar.test(text.charAt(end))) {
		end++;
	}
	return start < end ? text.substring(start, end) : null;
}

// The word of a link to another article: {word} in an article becomes <hyperlink>word</hyperlink>,
// and the formats link to bword://word.
function foraLinkTarget(node, root) {
	for (var n = node; n && n != root; n = n.parentNode) {
		if (n.tagName == 'HYPERLINK') {
			return n.textContent;
		}
		// The page buttons of a dictionary made from a text: action="fora://word".
		if (n.tagName == 'BUTTON' && (n.getAttribute('action') || '').indexOf('fora://') == 0) {
			return n.getAttribute('action').substring('fora://'.length);
		}
		if (n.tagName == 'A') {
			var href = n.getAttribute('href') || '';
			if (href.indexOf('bword://') == 0) {
				return href.substring('bword://'.length);
			}
			if (href.indexOf('lookup://') == 0) {
				return href.substring('lookup://'.length);
			}
			return null;
		}
	}
	return null;
}

function LINKIFY(id, dictId, index, popup) {
	var element = document.getElementById(id);
	if (!element) {
		return;
	}
	element.onclick = function(event) {
		var target = foraLinkTarget(event.target, element);
		if (target != null) {
			event.preventDefault();
			event.stopPropagation();
			foraClosePopup();
			send('lookup://' + target);
			return;
		}
		var tag = event.target.tagName;
		if (tag == 'A' || tag == 'BUTTON' || tag == 'INPUT') {
			return;
		}
		var word = foraWordAt(event.clientX, event.clientY);
		if (word) {
			fora_click(event, word);
		}
	};
	foraMedia(element, dictId);
	element.style.display = '';
}

// The resources of an article, <multimedia>name</multimedia>: sounds and videos become links that
// the program plays (play://dictId,name); all names are asked for with nav://resources, and the
// pictures come back into the element of their label.
function foraMedia(element, dictId) {
	var items = element.getElementsByTagName('multimedia');
	var list = '';
	for (var i = 0; i < items.length; i++) {
		var name = items[i].textContent.replace(/^\s+|\s+$/g, '');
		if (name.length == 0) {
			continue;
		}
		items[i].id = element.id + '_res' + i;
		list += name + '\t' + items[i].id + '\n';
		if (/\.(wav|mp3|m4a|amr|ogg|oga|avi|mpg|mpeg|mp4|ogv)$/i.test(name)) {
			items[i].innerHTML = '<a href="#">\u25B6 ' + foraEscape(name) + '</a>';
			items[i].firstChild.onclick = function(name) {
				return function(event) {
					event.preventDefault();
					send('play://' + dictId + ',' + name);
				};
			}(name);
		}
	}
	if (list.length != 0) {
		send('nav://resources' + dictId + ',' + utf8_to_b64(list));
	}
}

function dictMenu(event) {
	send('nav://tv://options');
}

// ---- progress overlay and toasts

function SHOW_PROGRESS(canStop) {
	HIDE_PROGRESS();
	var div = document.createElement('div');
	div.id = 'fora_progress';
	div.innerHTML = '<div id="fora_progress_text">Working...</div><br><div style="border: 1px solid #808080;"><div id="fora_progress_bar"></div></div>'
		+ (canStop ? '<br><button onclick="send(\'nav://stop\');">Stop</button>' : '');
	document.body.appendChild(div);
}

function UPDATE_PROGRESS(text, percent) {
	if (!document.getElementById('fora_progress')) {
		SHOW_PROGRESS(false);
	}
	if (text.length != 0) {
		document.getElementById('fora_progress_text').innerHTML = foraEscape(text).replace(/\n/g, '<br>');
	}
	var bar = document.getElementById('fora_progress_bar');
	bar.style.width = (percent < 0 ? 100 : Math.min(100, percent)) + '%';
	bar.style.opacity = percent < 0 ? '0.3' : '1';
}

function HIDE_PROGRESS() {
	var div = document.getElementById('fora_progress');
	if (div) {
		div.parentNode.removeChild(div);
	}
}

var foraToastTimer = null;

function SHOW_TOAST(message, duration) {
	var div = document.getElementById('fora_toast');
	if (!div) {
		div = document.createElement('div');
		div.id = 'fora_toast';
		document.body.appendChild(div);
	}
	div.textContent = message;
	if (foraToastTimer != null) {
		clearTimeout(foraToastTimer);
	}
	foraToastTimer = setTimeout(function() {
		var toast = document.getElementById('fora_toast');
		if (toast) {
			toast.parentNode.removeChild(toast);
		}
		foraToastTimer = null;
	}, duration);
}

function KEYBOARD_ON() {
	foraClosePopup();
}

// ---- find on page, results and their navigation

var foraFound = [];
var foraFoundIndex = -1;

function foraHighlight(node, text) {
	if (node.nodeType == 3) {
		var pos = node.data.toLowerCase().indexOf(text);
		if (pos == -1) {
			return;
		}
		var match = node.splitText(pos);
		var rest = match.splitText(text.length);
		var span = document.createElement('span');
		span.className = 'found';
		span.appendChild(match.cloneNode(true));
		match.parentNode.replaceChild(span, match);
		foraFound.push(span);
		foraHighlight(rest, text);
	} else if (node.nodeType == 1 && node.tagName != 'SCRIPT' && node.tagName != 'STYLE' && node.className != 'found') {
		var children = [];
		for (var i = 0; i < node.childNodes.length; i++) {
			children.push(node.childNodes[i]);
		}
		for (var j = 0; j < children.length; j++) {
			foraHighlight(children[j], text);
		}
	}
}

function FIND_ON_PAGE(id, index, text) {
	var element = document.getElementById(id);
	if (element && text.length != 0) {
		foraHighlight(element, text.toLowerCase());
	}
}

function CLEAR_HIGHLIGHT() {
	for (var i = 0; i < foraFound.length; i++) {
		var span = foraFound[i];
		if (span.parentNode) {
			span.parentNode.replaceChild(document.createTextNode(span.textContent), span);
		}
	}
	foraFound = [];
	foraFoundIndex = -1;
}

// The shown articles: each sits in a div with a dictId attribute; a no-results page is one result.
function foraArticles() {
	return document.querySelectorAll('#home div[dictId], #home > div > .result');
}

function NEXT_RESULT() {
	if (foraFound.length != 0) {
		if (foraFoundIndex >= 0) {
			foraFound[foraFoundIndex].className = 'found';
		}
		foraFoundIndex = (foraFoundIndex + 1) % foraFound.length;
		foraFound[foraFoundIndex].className = 'found_current';
		foraFound[foraFoundIndex].scrollIntoView();
		return;
	}
	var results = foraArticles();
	for (var i = 0; i < results.length; i++) {
		if (results[i].getBoundingClientRect().top > 5) {
			results[i].scrollIntoView();
			return;
		}
	}
}

// Shows or hides the word list (the suggestions or found words in the viewer panel) over the page,
// so that it can be reached from anywhere in the results.
function RESULTS() {
	var list = document.getElementById('fora_results');
	if (list) {
		list.parentNode.removeChild(list);
		return;
	}
	var viewer = document.getElementById('viewer');
	if (!viewer || viewer.getElementsByTagName('a').length == 0) {
		return;
	}
	list = document.createElement('div');
	list.id = 'fora_results';
	list.innerHTML = viewer.innerHTML;
	list.addEventListener('click', function() {
		RESULTS();
	});
	document.body.appendChild(list);
}

function SCROLL_TO(id) {
	var element = document.getElementById(id);
	if (element) {
		element.scrollIntoView();
	}
}

// Room below the last result, so that it can be scrolled to the top.
function FIX_PAGE_LENGTH() {
	var padding = document.getElementById('PAGE_PADDING');
	if (padding) {
		padding.style.height = window.innerHeight + 'px';
	}
}

// ---- page life

var foraResizeTimer = null;

window.addEventListener('resize', function() {
	if (foraResizeTimer != null) {
		clearTimeout(foraResizeTimer);
	}
	foraResizeTimer = setTimeout(function() {
		foraResizeTimer = null;
		send('event://JSWindowResize');
	}, 300);
});

window.addEventListener('load', function() {
	send('nav://splash');
});
